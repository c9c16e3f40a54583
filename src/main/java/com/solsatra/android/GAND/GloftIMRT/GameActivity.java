package com.solsatra.android.GAND.GloftIMRT;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;

/**
 * Starts the game when the activity resumes and stops it when the activity pauses.
 */
public abstract class GameActivity extends Activity {
	// Set when the activity is destroyed; nothing is drawn after that.
	public static boolean finished = false;
	// True while the window has lost focus.
	public static boolean wasInterrupted = false;

	public abstract void startGame();

	public abstract void stopGame();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppContext.context = this;
	}

	@Override
	protected void onResume() {
		super.onResume();
		startGame();
	}

	@Override
	protected void onPause() {
		stopGame();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		finished = true;
		super.onDestroy();
	}

	// Key codes reach the game as Android key codes.
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Engine.gameEngine.view.handleKeyDown(keyCode);
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		Engine.gameEngine.view.handleKeyUp(keyCode);
		return super.onKeyUp(keyCode, event);
	}
}
