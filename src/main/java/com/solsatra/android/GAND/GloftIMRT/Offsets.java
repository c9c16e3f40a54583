/*
 * Constants fixed from Engine values at initialization; amountX is startY minus startX.
 */
package com.solsatra.android.GAND.GloftIMRT;

interface Offsets {
	static final int startX = -Engine.originOffset, startY = -Engine.scaleValue(20);
	static final int amountX = startY - startX;
}
