/*
 * Activity entry point that keeps one static GameState across activity instances. The first
 * startGame creates and initializes the state, creates the GameEngine and attaches the state as
 * its view and runnable. Later calls resume, redraw and sleep briefly. stopGame expects startGame
 * to have run.
 */
package com.solsatra.android.GAND.GloftIMRT;

public class GameMain extends GameActivity {
	public static GameState gameScreen = null;
	private boolean initialized;
	
	public static GameMain instance;
	
	private void setInstance()
	{
		GameMain.instance = this;	
	}

	@Override
	public void startGame() {
		
		if (!initialized)
		{
			initialized = true;
			setInstance();
		}
		
		if(gameScreen == null) {
			// initGame runs here and again after the engine is attached.
			gameScreen = new GameState(this, null);
			gameScreen.initGame();
			Engine.gameEngine = GameEngine.create(this);
			Engine.gameEngine.setView(gameScreen); 
			Engine.gameEngine.setRunnable(gameScreen); 
			
			gameScreen.initGame();
		}
		else
		{
			gameScreen.resumeGame();
			gameScreen.requestRedraw();
			gameScreen.sleepShort();
		}
	}

	@Override
	public void stopGame() {
		gameScreen.pauseGame();
		gameScreen.releaseGame();
	}
}
