package com.solsatra.android.GAND.GloftIMRT;

import android.app.Activity;

/**
 * Shows the game view as the activity's content and runs the game loop on its own thread.
 */
public class GameEngine {
	public static boolean postDrawDisabled = false;
	// Run by ScaledView.onDraw after each drawn frame.
	public static Runnable postDrawTask = null;

	private final Activity activity;
	ScaledView view;
	Thread thread;

	private GameEngine(Activity activity) {
		this.activity = activity;
	}

	public static GameEngine create(Activity activity) {
		return new GameEngine(activity);
	}

	public void setView(ScaledView view) {
		this.view = view;
		activity.setContentView(view.view);
		// Scales the Config design so that it fills the view.
		ScaledView.setScale((float) view.getWidth() / Config.SCREEN_WIDTH,
				(float) view.getHeight() / Config.SCREEN_HEIGHT);
	}

	public void setRunnable(Runnable runnable) {
		thread = new Thread(runnable);
		thread.start();
	}
}
