/*
 * Renders text one character at a time from a packed bitmap font. load stores the charset, the
 * character widths and the packed pixel bytes, and works out the unpacking shifts, the masks and
 * each character's byte offset. It must run first, because each glyph renderer draws nothing and
 * returns 0 until it has. drawChar handles space and the marker character itself and sends any
 * other character to one of three renderers that decode pixels the same way: an ARGB buffer filled
 * by fillGlyph, single-pixel lines, or a bitmap cache shared by every font instance.
 */
package com.solsatra.android.GAND.GloftIMRT;

public class BitmapFont {
	/**
	 * A character's position in this string is its index into charWidths and rowOffsets.
	 */
	private String charset;

	private byte[] bitmapData;
	private byte[] charWidths;
	/**
	 * Byte offset in bitmapData where each character's pixels begin, computed by load.
	 */
	private int[] rowOffsets;
	public int glyphHeight;
	public byte spaceAdvance = 0;

	/**
	 * Unpacking constants set by load: a pixel index shifted right by shiftRow gives its byte, and
	 * its low maskBits bits shifted left by shiftBits give its bit position within that byte;
	 * maskValue keeps one pixel's bits.
	 */
	private int shiftRow;
	private int maskBits;
	private int shiftBits;
	private int maskValue;

	private boolean loaded = false;

	public int color;
	public boolean hasShadow;
	public int shadowColor;
	public int spaceWidth;

	/**
	 * Scratch ARGB buffer sized for the widest glyph. Each fillGlyph call overwrites it, so its
	 * contents are valid only until the next glyph is filled.
	 */
	private int[] glyphData;

	/**
	 * Combined with id in drawCached so that cached glyphs of other fonts or keys don't match; a
	 * negative value makes drawChar skip the cache.
	 */
	private int cacheKey;

	public static int cacheSize = 0;

	/**
	 * Static cache slots shared by all fonts: slot i holds the character cacheChars[i], its key
	 * and its bitmap. cacheChars must be at least cacheSize long for setCharAt to succeed.
	 */
	public static int[] cacheKeys;
	public static BackBuffer[] cacheBitmaps;
	public static String cacheChars;

	/**
	 * Last slot written; on a miss the slot after it is overwritten, in round-robin order.
	 */
	public static int cacheIndex;
	private static int instanceCount = 0;

	/**
	 * 1 for the first instance, 2 for the second and so on; it is shifted into the cache key.
	 */
	public int id;

	public BitmapFont() {
		instanceCount++;
		id = instanceCount;
	}

	private int indexOfChar(char ch) {
		return charset.indexOf(ch);
	}

	private int drawCached(Graphics g, char ch, int x, int y) {
		if (!loaded) {
			return 0;
		}

		int index = indexOfChar(ch);
		if (index == -1) {
			return 0;
		}

		byte width = charWidths[index];

		boolean needRender = false;
		int cachedIndex = cacheChars.indexOf(ch);
		// For example, id 2 and cacheKey 5 give 0x205.
		int realKey = cacheKey | id << 8;
		// The first slot holding this character may belong to another font or key, so later
		// occurrences are scanned until a slot with the same key turns up or the index leaves the
		// cache range.
		if (cachedIndex >= 0) {
			if (cacheKeys[cachedIndex] != realKey) {
				while (true) {
					if (cachedIndex < 0 || cachedIndex >= cacheSize) {
						needRender = true;
						break;
					}
					cachedIndex = cacheChars.indexOf(ch, cachedIndex);
					if (cachedIndex < 0) {
						continue;
					}
					if (cacheKeys[cachedIndex] == realKey) {
						break;
					}
					cachedIndex++;
				}
				if (needRender) {
					cachedIndex = -1;
				}
			}
		}
		// On a miss the next slot in turn is replaced; with cacheSize 8 and cacheIndex 7 the slot
		// used is 0.
		if (cachedIndex < 0) {
			cacheIndex = (cacheIndex + 1) % cacheSize;
			StringBuffer tmp = new StringBuffer(cacheChars);
			tmp.setCharAt(cacheIndex, ch);
			cacheChars = tmp.toString();

			cacheKeys[cacheIndex] = realKey;
			fillGlyph(index, glyphData);
			// If image creation throws, the slot keeps whatever bitmap it held before, and that
			// bitmap is drawn.
			try {
				cacheBitmaps[cacheIndex] = Engine.createRGBImage(glyphData, width,
						glyphHeight, true);
			} catch (Exception e) {
			}
			g.drawImage(cacheBitmaps[cacheIndex], x, y, 0);
		} else {
			g.drawImage(cacheBitmaps[cachedIndex], x, y, 0);
		}
		return width;
	}

	private void fillGlyph(int index, int[] buffer) {
		// For example, width 6 and glyphHeight 10 give 60 pixels, filled from last to first.
		int amount = charWidths[index] * glyphHeight;
		int[] arr = buffer == null ? new int[amount] : buffer;

		while ((--amount) >= 0) {
			int byteIndex = amount >> shiftRow;
			int bitShift = (amount & maskBits) << shiftBits;
			// Stored values are offset by one: 1 draws color, 2 or more draws shadowColor when a
			// shadow is set, and 0 stays transparent. With 1 bit per pixel only 0 and 1 occur, so
			// no shadow appears. With 2 bits per pixel, pixel 5 is read from byte 1 at bit 2.
			int pixel = ((bitmapData[byteIndex + rowOffsets[index]] >> bitShift) & maskValue) - 1;
			if (pixel == 0) {
				arr[amount] = 0x0f << 24 | color;
				continue;
			}
			if (hasShadow && pixel > 0) {
				arr[amount] = 0x0f << 24 | shadowColor;
				continue;
			}
			arr[amount] = 0;
		}
	}

	private int drawGlyph(Graphics g, char ch, int x, int y) {
		if (!loaded) {
			return 0;
		}

		int index = indexOfChar(ch);
		if (index == -1) {
			return 0;
		}

		fillGlyph(index, glyphData);
		
		byte width = charWidths[index];
		// The buffer is drawn right away because the next fillGlyph call overwrites it; its scan
		// length is the glyph width.
		Engine.drawRGB(g, glyphData, 0, width, x, y, width,
				glyphHeight, true);
		
		return width;
	}

	private int drawGlyphPixels(Graphics g, char ch, int x, int y) {
		if (!loaded) {
			return 0;
		}

		int index = indexOfChar(ch);
		if (index == -1) {
			return 0;
		}

		byte width = charWidths[index];
		int amount = glyphHeight * width;

		// The caller's color is saved so it can be restored after plotting.
		int oldColor = g.getColor();

		g.setColor(color);

		int sX = x;
		int sY = y;
		// Pixels run row by row: after width columns, sX goes back to x and sY moves down one row.
		for (int i = 0; i < amount; i++) {
			int byteIndex = i >> shiftRow;
			int bitShift = (i & maskBits) << shiftBits;
			int pixel = ((bitmapData[byteIndex + rowOffsets[index]] >> bitShift) & maskValue) - 1;
			if (pixel == 0) {
				g.drawLine(sX, sY, sX, sY);
			} else if (hasShadow && pixel > 0) {
				g.setColor(shadowColor);
				g.drawLine(sX, sY, sX, sY);
				g.setColor(color);
			}

			sX++;

			if ((sX - x) >= width) {
				sY++;
				sX = x;
			}
		}

		g.setColor(oldColor);

		return width;
	}

	public int getCharWidth(char ch) {
		// Space uses spaceWidth instead of a glyph, the marker character takes no room, and
		// characters outside the charset count as 0.
		if (ch == ' ') {
			return spaceWidth;
		}
		if (ch == Sprite.markerChar) {
			return 0;
		}
		int index = indexOfChar(ch);
		if (index == -1) {
			return 0;
		}
		return charWidths[index];
	}

	public int drawChar(Graphics g, char ch, int x, int y) {
		boolean renderPixel = false;
		boolean useCache = false;
		if (ch == ' ') {
			return spaceWidth;
		}
		if (ch == Sprite.markerChar) {
			return 0;
		}
		// The cache path is taken only when useCache is set, cacheSize is positive and cacheKey is
		// non-negative; otherwise renderPixel chooses between single-pixel lines and an ARGB
		// buffer.
		return (!useCache || cacheSize <= 0 || cacheKey < 0 ? renderPixel ? drawGlyphPixels(
				g, ch, x, y) : drawGlyph(g, ch, x, y)
				: drawCached(g, ch, x, y));
	}

	/**
	 * Loads a font: its characters, their widths, the glyph height, 1, 2 or 4 bits per pixel, and
	 * the pixels, packed from the low bits up, each character's starting on a byte of its own.
	 */
	public void load(String charset, byte[] charWidths, int height, int bitsPerPixel,
			byte[] bitmapData) {
		this.charset = charset;
		this.charWidths = charWidths;
		this.bitmapData = bitmapData;
		glyphHeight = height;
		// For 2 bits per pixel this gives shiftBits 1, shiftRow 2, maskBits 3 and maskValue 3, so
		// four pixels share a byte; 1 bit gives eight per byte and 4 bits give two.
		shiftBits = bitsPerPixel >> 1;
		shiftRow = 3 - shiftBits;
		maskBits = (1 << shiftRow) - 1;
		maskValue = (1 << bitsPerPixel) - 1;
		rowOffsets = new int[charWidths.length];
		int offset = 0;
		int widest = 0;
		for (int i = 0; i < charWidths.length; i++) {
			rowOffsets[i] = offset;
			// Each character takes its pixel count divided by the pixels per byte, rounded up, so
			// it starts on a fresh byte. With 2 bits per pixel, a 6x10 glyph takes (60+3)>>2 = 15
			// bytes.
			offset += (charWidths[i] * height + maskBits) >> shiftRow;
			widest = Math.max(widest, charWidths[i]);
		}
		glyphData = new int[widest * height];
		loaded = true;
	}

	public void setCacheKey(int value) {
		cacheKey = value;
	}

	public void setColor(int color) {
		// Alpha is forced to 0xff, so the stored color is opaque whatever the input's top byte
		// holds.
		this.color = 0xff << 24 | color;
	}

	public void setShadowColor(int color) {
		// Setting a shadow color also turns shadows on; no method here turns them off.
		hasShadow = true;
		shadowColor = 0xff << 24 | color;
	}

}
