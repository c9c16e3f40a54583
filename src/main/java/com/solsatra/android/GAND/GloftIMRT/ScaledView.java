/*
 * Base view for game screens, drawing each frame either into a static screen-sized back buffer or
 * straight onto the canvas, under a global scale. Touch coordinates are divided by that scale
 * before they reach the onTouch hooks, and window focus changes move focusState between active and
 * lost. The buffer, scale and touch state are static, so all instances share them, and setScale
 * may replace the buffer created by the constructor.
 */
package com.solsatra.android.GAND.GloftIMRT;

import android.content.Context;
import android.graphics.Canvas;
import android.view.Display;
import android.view.MotionEvent;
import android.view.WindowManager;

public abstract class ScaledView extends BaseView {
	public static boolean showTouchDebug = false;
	private static BackBuffer backBuffer = null;
	public static boolean useBackBuffer = true;
	/**
	 * Last touch position and action, kept for the debug overlay and for the touch-up callback.
	 */
	private static float touchX = -1;
	private static float touchY = -1;
	private static int lastAction = -1;

	private static float scaleX = 1;
	private static float scaleY = 1;

	private static boolean needScale = false;

	private static int pendingState = -1;

	private static Graphics graphics = new Graphics();

	/**
	 * -1 means the size wasn't detected, and getWidth and getHeight then defer to the superclass.
	 */
	private int screenWidth = -1;
	private int screenHeight = -1;

	boolean debugFlag = false;
	
	public static int FOCUS_ACTIVE = 0;
	public static int FOCUS_LOST = 1;
	public static int FOCUS_PAUSED = 2;
		
	/**
	 * Holds FOCUS_ACTIVE or FOCUS_LOST through onWindowFocusChanged; FOCUS_PAUSED is never set
	 * here.
	 */
	public int focusState;

	public ScaledView() {
		initBackBuffer();
		focusState = FOCUS_ACTIVE;
	}

	private void initBackBuffer() {
		// Keeps the default size when the screen size can't be detected
		Context context = AppContext.getContext();
		if (context != null) {
			WindowManager windowManager = (WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE);
			if (windowManager != null) {
				Display display = windowManager.getDefaultDisplay();
				if (display != null) {
					screenWidth = display.getWidth();
					screenHeight = display.getHeight();
				}
			}
		}
		// The buffer is rebuilt when it is missing or differs from the screen size. If no size is
		// known and no buffer exists, back-buffering is switched off for every view, so onDraw
		// then draws directly on the canvas.
		if (useBackBuffer
				&& (backBuffer == null || screenWidth != backBuffer.getWidth() || screenHeight != backBuffer
						.getHeight())) {
			if (screenWidth > 0 && screenHeight > 0) {
				backBuffer = BackBuffer.create(screenWidth, screenHeight);
			} else if (backBuffer == null) {
				useBackBuffer = false;
			}
		}
	}

	public static void setScale(float sx, float sy) {
		scaleX = sx;
		scaleY = sy;
		// Canvas save/scale in onDraw runs only when a factor differs from 1.
		needScale = scaleX != 1 || scaleY != 1;
		// A factor below 1 enlarges the buffer so it still covers the screen after the canvas
		// shrinks it; for example, width 800 at scale 0.5 gives 1601.
		if (needScale && useBackBuffer && backBuffer != null) {
			float bufferWidth = backBuffer.getWidth();
			float bufferHeight = backBuffer.getHeight();
			backBuffer = BackBuffer
					.create((int) (scaleX < 1 ? bufferWidth / scaleX + 1 : bufferWidth),
							(int) (scaleY < 1 ? bufferHeight / scaleY + 1 : bufferHeight));
		}
	}

	private void drawTouchDebug(Graphics g) {
		// The color shows the last action: blue on down, red on up, green on move.
		switch (lastAction) {
		case MotionEvent.ACTION_DOWN:
			g.setColor(0xff << 0);
			break;
		case MotionEvent.ACTION_UP:
			g.setColor(0xff << 16);
			break;
		case MotionEvent.ACTION_MOVE:
			g.setColor(0xff << 8);
			break;
		}

		// The clip is saved because the overlay sets its own clips, and it is restored at the end.
		int tmpClipX = g.getClipX();
		int tmpClipY = g.getClipY();
		int tmpClipW = g.getClipWidth();
		int tmpClipH = g.getClipHeight();

		g.setClip((int) touchX - 11, (int) touchY - 11, 22, 22);
		g.fillArc((int) touchX - 10, (int) touchY - 10, 20, 20, 0,
				360);

		g.setColor(0 << 16 | 0 << 8 | 0 << 0);
		g.fillRect((int) touchX - 1, (int) touchY - 1, 2, 2);

		// Striped panel in the top-left 101x31 area, behind the coordinate text.
		g.setClip(0, 0, 101, 31);
		for (int i = 0; i < 30; i += 2) {
			g.drawLine(0, i, 100, i);
		}

		g.setColor(255 << 16 | 255 << 8 | 255 << 0);
		g.drawString("TSX: " + touchX, 1, 1, 0);
		g.drawString("TSY: " + touchY, 1, 15, 0);

		g.setClip(tmpClipX, tmpClipY, tmpClipW, tmpClipH);
	}

	// Called from onSizeChange with the new size
	@Override
	protected void onResize(int width, int height) {
	}

	@Override
	public void onSizeChange(int w, int h) {
		onResize(w, h);
	}

	public boolean isHit(float touchX, float touchY) {
		return false;
	}

	protected void onKeyUp(int keyCode) {
	}

	// called when window loss focus
	protected void onFocusLost() {
	}

	// called when window gains focus again
	protected void onFocusGained() {
	}


	protected void onKeyDown(int keyCode) {
	}

	public void handleKeyDown(int keyCode) {
		onKeyDown(keyCode);
	}

	public void handleKeyUp(int keyCode) {
		onKeyUp(keyCode);
	}

	@Override
	public int getHeight() {
		return screenHeight == -1 ? super.getHeight() : screenHeight;
	}

	@Override
	public int getWidth() {
		return screenWidth == -1 ? super.getWidth() : screenWidth;
	}

	/**
	 * postInvalidate only schedules a redraw, so it can be called off the UI thread.
	 */
	public final void requestRedraw() {
		postInvalidate();
	}

	/**
	 * Pauses 5 ms and ignores any interruption.
	 */
	public final void sleepShort() {
		try {
			Thread.sleep(5);
		} catch (Exception e) {

		}
	}

	protected abstract void onDrawFrame(Graphics g);

	@Override
	protected void onDraw(Canvas canvas) {
		if (GameActivity.finished) {
			return;
		}

		// Restoring to this count undoes the optional save and scale even when onDrawFrame leaves
		// extra saves.
		int restoreCount = canvas.getSaveCount();
		if (needScale) {
			canvas.save();
			canvas.scale(scaleX, scaleY);
		}

		// Invoke the game's onDrawFrame, straight on the canvas when back-buffering is off
		Graphics g = useBackBuffer ? backBuffer.getGraphics() : graphics.setCanvas(canvas);
		onDrawFrame(g);

		if (showTouchDebug) {
			drawTouchDebug(g);
		}

		if (useBackBuffer) {
			canvas.drawBitmap(backBuffer.bitmap, 0, 0, null);
		}

		canvas.restoreToCount(restoreCount);
		// Runs after the canvas is restored, once per drawn frame, unless disabled.
		if (!GameEngine.postDrawDisabled && GameEngine.postDrawTask != null)
			GameEngine.postDrawTask.run();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Maps screen to game coordinates; at scale 0.5, screen x 100 becomes 200.
		float touchx = event.getX() * (1f / scaleX);
		float touchy = event.getY() * (1f / scaleY);

		lastAction = event.getAction();
		switch (lastAction) {
		case MotionEvent.ACTION_DOWN:
			onTouchDown((int) touchx, (int) touchy);
			touchX = touchx;
			touchY = touchy;
			break;
		case MotionEvent.ACTION_UP:
			// Reports the position stored by the last down or move, not this event's own
			// coordinates.
			onTouchUp((int) touchX, (int) touchY);
			break;

		case MotionEvent.ACTION_MOVE:
			touchX = touchx;
			touchY = touchy;
			onTouchMove((int) touchx, (int) touchy);
			break;
		}

		// Every touch event is consumed.
		return true;
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		// Only two moves happen: active to lost when focus goes, and lost to active when it
		// returns. A view in any other state ignores focus changes.
		if (hasFocus)
		{
			if ( focusState == FOCUS_LOST )
			{
				onFocusGained();
	           	GameActivity.wasInterrupted = false;
	           	focusState = FOCUS_ACTIVE;
	           	// Redraws once focus returns.
	           	postInvalidate();
			}
		}
		else
		{
			if (focusState == FOCUS_ACTIVE) {
				
				GameActivity.wasInterrupted = true;
				focusState = FOCUS_LOST;
				onFocusLost();
			}
		}
	}

	protected void onTouchDown(int x, int y) {

	}

	protected void onTouchUp(int x, int y) {

	}

	public void setActive(boolean active) {

	}

	protected void onTouchMove(int x, int y) {

	}

}
