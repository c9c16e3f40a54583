package com.solsatra.android.GAND.GloftIMRT;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Draws on a Canvas, a BackBuffer's or the view's, in one opaque colour, inside one clip rectangle.
 */
public class Graphics {
	Canvas canvas;
	private final Paint paint = new Paint();
	private int saveCount;
	private int clipX, clipY, clipW, clipH;

	public Graphics() {
	}

	Graphics(Canvas canvas) {
		setCanvas(canvas);
	}

	// Draws on the canvas from its present state, which each clip starts from.
	Graphics setCanvas(Canvas canvas) {
		this.canvas = canvas;
		saveCount = canvas.getSaveCount();
		clipW = canvas.getWidth();
		clipH = canvas.getHeight();
		return this;
	}

	public void setColor(int rgb) {
		paint.setColor(0xff << 24 | rgb);
	}

	public int getColor() {
		return paint.getColor();
	}

	public int getClipX() {
		return clipX;
	}

	public int getClipY() {
		return clipY;
	}

	public int getClipWidth() {
		return clipW;
	}

	public int getClipHeight() {
		return clipH;
	}

	// Replaces the clip: the canvas goes back to its state from setCanvas first.
	public void setClip(int x, int y, int w, int h) {
		canvas.restoreToCount(saveCount);
		canvas.save();
		canvas.clipRect(x, y, x + w, y + h);
		clipX = x;
		clipY = y;
		clipW = w;
		clipH = h;
	}

	public void fillRect(int x, int y, int w, int h) {
		canvas.drawRect(x, y, x + w, y + h, paint);
	}

	// Angles in degrees, counter-clockwise from three o'clock.
	public void fillArc(int x, int y, int w, int h, int startAngle, int arcAngle) {
		canvas.drawArc(x, y, x + w, y + h, -startAngle, -arcAngle, true, paint);
	}

	public void drawLine(int x1, int y1, int x2, int y2) {
		canvas.drawLine(x1, y1, x2, y2, paint);
	}

	// Anchor 0: x, y is the top-left of the text.
	public void drawString(String text, int x, int y, int anchor) {
		canvas.drawText(text, x, y - paint.ascent(), paint);
	}

	public void drawImage(BackBuffer image, int x, int y, int anchor) {
		canvas.drawBitmap(image.bitmap, x, y, null);
	}
}
