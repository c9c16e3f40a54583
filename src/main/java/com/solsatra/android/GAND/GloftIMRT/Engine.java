package com.solsatra.android.GAND.GloftIMRT;

import android.content.res.Resources;
import android.util.DisplayMetrics;

class Engine {
	public static GameEngine gameEngine = null;

	private static final DisplayMetrics screen = Resources.getSystem().getDisplayMetrics();

	/**
	 * Where the Config design starts on the screen when it is scaled by scaleValue and centred
	 * across the screen's width.
	 */
	public static int originOffset = (screen.widthPixels - scaleValue(Config.SCREEN_WIDTH)) / 2;

	// A length of the Config design in screen pixels, scaled by height.
	public static int scaleValue(int value) {
		return value * screen.heightPixels / Config.SCREEN_HEIGHT;
	}

	public static BackBuffer createRGBImage(int[] argb, int w, int h, boolean alpha) {
		BackBuffer image = BackBuffer.create(w, h);
		drawRGB(image.getGraphics(), argb, 0, w, 0, 0, w, h, alpha);
		return image;
	}

	// Pixels of row r start at argb[offset + r * scanlength].
	public static void drawRGB(Graphics g, int[] argb, int offset, int scanlength, int x, int y,
			int w, int h, boolean alpha) {
		g.canvas.drawBitmap(argb, offset, scanlength, x, y, w, h, alpha, null);
	}
}
