package com.solsatra.android.GAND.GloftIMRT;

class Sprite {
	// Marks a code inside text; fonts measure and draw it as nothing.
	public static char markerChar = '^';
}
