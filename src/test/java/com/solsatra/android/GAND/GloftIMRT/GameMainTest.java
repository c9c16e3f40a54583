/*
 * Runs GameMain through Robolectric's activity lifecycle and checks what it shows: the content
 * view, the redraws it asks for once the main looper is idled, how many threads are inside
 * GameState.run, and pixels from a bitmap that the decor view is drawn into. launch resets the
 * static flags shared between tests before each setup, and close tears the activity down unless
 * the test has already destroyed it.
 */
package com.solsatra.android.GAND.GloftIMRT;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class GameMainTest {
	/**
	 * Graphics.setColor adds the opaque alpha, so this is the value read back from a bitmap.
	 */
	static final int BACKGROUND = 0xff000000 | GameState.BACKGROUND;

	ActivityController<GameMain> controller;
	int frames;

	@Before
	public void launch() {
		// These statics outlive each activity and test, so they are reset before a new activity is
		// built.
		GameMain.gameScreen = null;
		GameActivity.finished = false;
		GameActivity.wasInterrupted = false;
		ScaledView.showTouchDebug = false;
		ScaledView.useBackBuffer = true;
		// Counts frames, since GameEngine.postDrawTask runs after each drawn frame.
		GameEngine.postDrawTask = () -> frames++;
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.solsatra.android.GAND.GloftIMRT");
		// setup runs create, start and resume, so each test begins with the game loop running.
		controller = Robolectric.buildActivity(GameMain.class, intent).setup();
	}

	@After
	public void close() {
		// A test that already destroyed the activity has set finished, so it is not destroyed
		// twice.
		if (!GameActivity.finished) {
			controller.pause().stop().destroy();
		}
	}

	View shown() {
		return ((ViewGroup) controller.get().findViewById(android.R.id.content)).getChildAt(0);
	}

	/**
	 * Drawing the decor view runs the game view's onDraw, so each call adds a frame.
	 */
	Bitmap drawWindow() {
		View window = controller.get().getWindow().getDecorView();
		Bitmap shot = Bitmap.createBitmap(window.getWidth(), window.getHeight(),
				Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(shot));
		return shot;
	}

	/**
	 * Clears the invalidated flag after pending main-thread work, waits 30 ms for the loop thread
	 * to post redraws, then runs those posts; true means a redraw was asked in that window.
	 */
	boolean framesAsked() throws InterruptedException {
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf(shown()).clearWasInvalidated();
		Thread.sleep(30);
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(shown()).wasInvalidated();
	}

	/**
	 * Counts live threads whose stack holds GameState.run, that is, running game loops.
	 */
	static long gameLoops() {
		return Thread.getAllStackTraces().keySet().stream()
				.filter(t -> Arrays.stream(t.getStackTrace()).anyMatch(
						f -> f.getClassName().equals(GameState.class.getName())
								&& f.getMethodName().equals("run")))
				.count();
	}

	@Test
	public void launchShowsTheGameFillingTheWindowAndKeepsDrawing() throws Exception {
		assertSame(GameMain.gameScreen.view, shown());
		assertTrue(framesAsked());
		assertEquals(1, gameLoops());
		Bitmap shot = drawWindow();
		// Only the frame drawWindow just drew is counted.
		assertEquals(1, frames);
		// Opposite corners both in background show the frame covers the whole window.
		assertEquals(BACKGROUND, shot.getPixel(0, 0));
		assertEquals(BACKGROUND, shot.getPixel(shot.getWidth() - 1, shot.getHeight() - 1));
	}

	@Test
	public void leavingStopsTheLoopAndReturningResumesTheSameGame() throws Exception {
		GameState state = GameMain.gameScreen;
		for (int round = 0; round < 2; round++) {
			controller.pause();
			// After pause no redraw is asked and no loop thread is left.
			assertFalse(framesAsked());
			assertEquals(0, gameLoops());
			controller.resume();
			assertTrue(framesAsked());
			assertEquals(1, gameLoops());
			// Resuming restarts the loop on the same GameState and view instead of building new
			// ones.
			assertSame(state, GameMain.gameScreen);
			assertSame(state.view, shown());
		}
		controller.pause().stop().destroy();
		assertTrue(GameActivity.finished);
		// Once finished is set, drawing the window draws no frame.
		drawWindow();
		assertEquals(0, frames);
	}

	void touch(int action, int x, int y) {
		// Arguments are downTime, eventTime, action, x, y and metaState.
		shown().dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	@Test
	public void touchesShowInTheOverlayAtTheirPlace() {
		ScaledView.showTouchDebug = true;
		int[][] steps = { { MotionEvent.ACTION_DOWN, 100, 200, 0xff0000ff },
				{ MotionEvent.ACTION_MOVE, 150, 250, 0xff00ff00 },
				{ MotionEvent.ACTION_UP, 200, 300, 0xffff0000 } };
		for (int[] step : steps) {
			touch(step[0], step[1], step[2]);
			Bitmap shot = drawWindow();
			// The up is shown where the last move was.
			int x = step[0] == MotionEvent.ACTION_UP ? 150 : step[1];
			int y = step[0] == MotionEvent.ACTION_UP ? 250 : step[2];
			// The circle of radius 10 is scaled with the design: 0.4 across, 0.98 down.
			assertEquals(step[3], shot.getPixel(x + 2, y));
			assertEquals(BACKGROUND, shot.getPixel(x + 6, y));
			assertEquals(step[3], shot.getPixel(x, y + 8));
			assertEquals(BACKGROUND, shot.getPixel(x, y + 12));
			// The striped corner with the white coordinates.
			assertNotEquals(BACKGROUND, shot.getPixel(38, 0));
			assertTrue(Arrays.stream(pixels(shot, 40, 30)).anyMatch(p -> p == 0xffffffff));
		}
		// The overlay gives the clip back: the next frame covers it all.
		ScaledView.showTouchDebug = false;
		Bitmap shot = drawWindow();
		// 152,250 lay inside the last circle drawn, and 38,0 in the stripes.
		assertEquals(BACKGROUND, shot.getPixel(152, 250));
		assertEquals(BACKGROUND, shot.getPixel(38, 0));
	}

	@Test
	public void withBackBufferingOffTheFrameAndOverlayDrawStraightOnTheWindow() throws Exception {
		// As in a new process, where no view has made the shared buffer yet.
		Field buffer = ScaledView.class.getDeclaredField("backBuffer");
		buffer.setAccessible(true);
		buffer.set(null, null);
		ScaledView.useBackBuffer = false;
		// A GameState built now, with no shared buffer and useBackBuffer off, draws straight on
		// the window canvas.
		Engine.gameEngine.setView(new GameState(controller.get(), null));
		shadowOf(Looper.getMainLooper()).idle();
		ScaledView.showTouchDebug = true;
		touch(MotionEvent.ACTION_DOWN, 100, 200);
		Bitmap shot = drawWindow();
		// Two pixels right of the touch lies inside the blue down circle.
		assertEquals(0xff0000ff, shot.getPixel(102, 200));
		assertEquals(BACKGROUND, shot.getPixel(shot.getWidth() - 1, shot.getHeight() - 1));
	}

	static int[] pixels(Bitmap shot, int w, int h) {
		int[] pixels = new int[w * h];
		shot.getPixels(pixels, 0, w, 0, 0, w, h);
		return pixels;
	}

	@Test
	public void focusLossInterruptsAndRegainResumes() {
		controller.windowFocusChanged(false);
		assertTrue(GameActivity.wasInterrupted);
		controller.windowFocusChanged(true);
		assertFalse(GameActivity.wasInterrupted);
	}

	@Test
	public void keysAndSizeChangesReachTheGame() {
		List<Integer> seen = new ArrayList<>();
		// Records each hook call: a key down as its code, a key up negated, a resize as width *
		// 1000 + height.
		GameState probe = new GameState(controller.get(), null) {
			protected void onKeyDown(int key) {
				seen.add(key);
			}

			protected void onKeyUp(int key) {
				seen.add(-key);
			}

			protected void onResize(int width, int height) {
				seen.add(width * 1000 + height);
			}
		};
		Engine.gameEngine.setView(probe);
		shadowOf(Looper.getMainLooper()).idle();
		controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, Config.keyUp));
		controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, Config.keyUp));
		// 320470 is the resize to 320 by 470 from laying out the new view, which comes before both
		// keys.
		assertEquals(Arrays.asList(320470, Config.keyUp, -Config.keyUp), seen);
	}
}
