package com.solsatra.android.GAND.GloftIMRT;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import java.util.Arrays;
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
	static final int BACKGROUND = 0xff000000 | GameState.BACKGROUND;

	ActivityController<GameMain> controller;
	int frames;

	@Before
	public void launch() {
		GameMain.gameScreen = null;
		GameActivity.finished = false;
		GameActivity.wasInterrupted = false;
		ScaledView.showTouchDebug = false;
		GameEngine.postDrawTask = () -> frames++;
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.solsatra.android.GAND.GloftIMRT");
		controller = Robolectric.buildActivity(GameMain.class, intent).setup();
	}

	@After
	public void close() {
		if (!GameActivity.finished) {
			controller.pause().stop().destroy();
		}
	}

	View shown() {
		return ((ViewGroup) controller.get().findViewById(android.R.id.content)).getChildAt(0);
	}

	Bitmap drawWindow() {
		View window = controller.get().getWindow().getDecorView();
		Bitmap shot = Bitmap.createBitmap(window.getWidth(), window.getHeight(),
				Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(shot));
		return shot;
	}

	boolean framesAsked() throws InterruptedException {
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf(shown()).clearWasInvalidated();
		Thread.sleep(30);
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(shown()).wasInvalidated();
	}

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
		assertEquals(1, frames);
		assertEquals(BACKGROUND, shot.getPixel(0, 0));
		assertEquals(BACKGROUND, shot.getPixel(shot.getWidth() - 1, shot.getHeight() - 1));
	}

	@Test
	public void leavingStopsTheLoopAndReturningResumesTheSameGame() throws Exception {
		GameState state = GameMain.gameScreen;
		for (int round = 0; round < 2; round++) {
			controller.pause();
			assertFalse(framesAsked());
			assertEquals(0, gameLoops());
			controller.resume();
			assertTrue(framesAsked());
			assertEquals(1, gameLoops());
			assertSame(state, GameMain.gameScreen);
			assertSame(state.view, shown());
		}
		controller.pause().stop().destroy();
		assertTrue(GameActivity.finished);
		drawWindow();
		assertEquals(0, frames);
	}
}
