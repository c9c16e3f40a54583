/*
 * Wraps an Android View created from AppContext's context and routes its callbacks to the abstract
 * methods, so a subclass must be built after GameActivity.onCreate has stored the activity there.
 */
package com.solsatra.android.GAND.GloftIMRT;

import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

/**
 * Holds the Android View that is on screen and hands its drawing, touches, window focus changes
 * and size changes on to this class's members.
 */
public abstract class BaseView {
	public final View view;

	public BaseView() {
		view = new View(AppContext.getContext()) {
			@Override
			protected void onDraw(Canvas canvas) {
				BaseView.this.onDraw(canvas);
			}

			@Override
			public boolean onTouchEvent(MotionEvent event) {
				// The returned value tells Android whether this view keeps receiving the rest of
				// the gesture.
				return BaseView.this.onTouchEvent(event);
			}

			@Override
			public void onWindowFocusChanged(boolean hasWindowFocus) {
				BaseView.this.onWindowFocusChanged(hasWindowFocus);
			}

			@Override
			protected void onSizeChanged(int w, int h, int oldw, int oldh) {
				// Nothing here calls onResize; size changes arrive only through onSizeChange.
				onSizeChange(w, h);
			}
		};
	}

	protected abstract void onDraw(Canvas canvas);

	public abstract boolean onTouchEvent(MotionEvent event);

	public abstract void onWindowFocusChanged(boolean hasFocus);

	public abstract void onSizeChange(int w, int h);

	protected abstract void onResize(int width, int height);

	public int getWidth() {
		return view.getWidth();
	}

	public int getHeight() {
		return view.getHeight();
	}

	/**
	 * Callable off the UI thread; the redraw itself then runs later on the UI thread.
	 */
	public void postInvalidate() {
		view.postInvalidate();
	}
}
