package com.solsatra.android.GAND.GloftIMRT;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The game screen, and the game loop that asks it to redraw.
 */
public class GameState extends ScaledView implements Runnable {
	// Placeholder for the game's missing art.
	static final int BACKGROUND = 0x206040;

	private volatile boolean paused = false;
	private volatile boolean released = false;

	public GameState(Context context, AttributeSet attrs) {
	}

	public void initGame() {
		paused = false;
		released = false;
	}

	@Override
	public void run() {
		while (!released && !GameActivity.finished) {
			if (!paused) {
				requestRedraw();
			}
			sleepShort();
		}
	}

	@Override
	protected void onDrawFrame(Graphics g) {
		g.setColor(BACKGROUND);
		g.fillRect(0, 0, Config.SCREEN_WIDTH, Config.SCREEN_HEIGHT);
	}

	public void pauseGame() {
		paused = true;
	}

	// Ends the loop and waits for its thread.
	public void releaseGame() {
		released = true;
		try {
			Engine.gameEngine.thread.join();
		} catch (InterruptedException e) {
		}
	}

	public void resumeGame() {
		paused = false;
		if (released) {
			released = false;
			Engine.gameEngine.setRunnable(this);
		}
	}

	/** Bit i of group A, which holds bits 0 to size-1. */
	static int getMaskA(int size, int i) {
		return 1 << i;
	}

	/** Bit i of group B, which holds the next size bits. */
	static int getMaskB(int size, int i) {
		return 1 << size + i;
	}

	/** Bits from..to of group A. */
	static int getRangeA(int size, int from, int to) {
		return (1 << to + 1) - (1 << from);
	}

	static int getRangeB(int size, int from, int to) {
		return getRangeA(size, from, to) << size;
	}
}
