/*
 * Pairs an ARGB_8888 bitmap with one Graphics over a Canvas on it, so drawing through getGraphics
 * changes the bitmap's own pixels, which can then be drawn or read back.
 */
package com.solsatra.android.GAND.GloftIMRT;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * An ARGB bitmap with the Graphics that draws on it.
 */
public class BackBuffer {
	public final Bitmap bitmap;
	private final Graphics graphics;

	private BackBuffer(Bitmap bitmap) {
		this.bitmap = bitmap;
		graphics = new Graphics(new Canvas(bitmap));
	}

	public static BackBuffer create(int w, int h) {
		return new BackBuffer(Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888));
	}

	public int getWidth() {
		return bitmap.getWidth();
	}

	public int getHeight() {
		return bitmap.getHeight();
	}

	public Graphics getGraphics() {
		return graphics;
	}
}
