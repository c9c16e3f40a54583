package com.solsatra.android.GAND.GloftIMRT;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BitmapFontTest {
	static final int PAPER = 0xff0000ff, INK = 0xffff0000, SHADOW = 0xff00ff00;

	@Test
	public void loadedFontMeasuresAndDrawsItsGlyphs() {
		BitmapFont font = new BitmapFont();
		// Two bits a pixel, low bits first: 0 transparent, 1 ink, 2 shadow.
		// A is 1x2: 1 / 2, half a byte. B is 3x2: 2 1 1 / 0 1 2, starting on the next byte.
		font.load("AB", new byte[] { 1, 3 }, 2, 2, new byte[] { 0x09, 0x16, 0x09 });
		font.setColor(INK);
		font.spaceWidth = 4;
		BackBuffer buffer = BackBuffer.create(4, 2);
		Graphics g = buffer.getGraphics();
		g.setColor(PAPER);
		g.fillRect(0, 0, 4, 2);

		assertEquals(1, font.drawChar(g, 'A', 0, 0));
		font.setShadowColor(SHADOW);
		assertEquals(3, font.drawChar(g, 'B', 1, 0));
		assertEquals(4, font.drawChar(g, ' ', 0, 0));
		assertEquals(0, font.drawChar(g, Sprite.markerChar, 0, 0));
		assertEquals(0, font.drawChar(g, 'Z', 0, 0));

		int[] pixels = new int[8];
		buffer.bitmap.getPixels(pixels, 0, 4, 0, 0, 4, 2);
		// A was drawn before setShadowColor: its shadow pixel stays paper.
		assertArrayEquals(new int[] { INK, SHADOW, INK, INK,
				PAPER, PAPER, INK, SHADOW }, pixels);
		assertEquals(1, font.getCharWidth('A'));
		assertEquals(3, font.getCharWidth('B'));
		assertEquals(4, font.getCharWidth(' '));
		assertEquals(0, font.getCharWidth(Sprite.markerChar));
		assertEquals(0, font.getCharWidth('Z'));
	}
}
