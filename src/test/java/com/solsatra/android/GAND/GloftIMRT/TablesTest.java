package com.solsatra.android.GAND.GloftIMRT;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TablesTest {
	@Test
	public void masksAndRangesSplitOneIntIntoTwoGroups() {
		assertEquals(1, MaskTables.maskA0);
		assertEquals(2, MaskTables.maskA1);
		assertEquals(64, MaskTables.maskB0);
		assertEquals(128, MaskTables.maskB1);
		assertEquals(0x3F, MaskTables.rangeA0);
		assertEquals(0xFC0, MaskTables.rangeB0);
		assertEquals(0x1C, GameState.getRangeA(6, 2, 4));
		assertEquals(0x700, GameState.getRangeB(6, 2, 4));
	}

	@Test
	public void offsetsPlaceTheDesignOnTheScreen() {
		// The 800x480 design scaled to the 470 pixels high default screen is 783 wide,
		// centred on its 320 pixels: it starts 231 pixels left of the screen.
		assertEquals(19, Engine.scaleValue(20));
		assertEquals(231, Offsets.startX);
		assertEquals(-19, Offsets.startY);
		assertEquals(-250, Offsets.amountX);
	}
}
