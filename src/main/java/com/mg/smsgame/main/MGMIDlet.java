package com.mg.smsgame.main;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.GameCanvas;
import unnamed.GameConfig;
import unnamed.GameState;
import unnamed.RecordCache;
import unnamed.TaskRunner;

/**
 * The MIDlet frame: builds the canvas, starts the frame thread and the task runner, and hands
 * the game its start through the hooks.
 */
public abstract class MGMIDlet extends MIDlet {

	/**
	 * Set by the constructor, so getInstance returns the most recently built MIDlet.
	 */
	private static MGMIDlet instance;

	public Display display;

	/**
	 * startApp also runs on every resume, so this flag sends those later calls down the short
	 * path.
	 */
	private boolean started;

	/**
	 * fullVersion, the SMS keyword, the provider, the SMS service number and the game code.
	 */
	public MGMIDlet(boolean fullVersion, String keyword, String provider, String serviceNumber, String gameCode) {
		instance = this;
		GameConfig.fullVersion = fullVersion;
		GameState.smsNumber = serviceNumber;
	}

	public static MGMIDlet getInstance() {
		return instance;
	}

	protected abstract void configureGame();

	protected abstract void onTimerTick(long time);

	protected abstract void onShown();

	protected abstract void startGame(boolean firstStart);

	protected void startApp() {
		// On resume the canvas is shown again and onShown runs; configureGame, the runner and
		// startGame are not repeated.
		if (started) {
			display.setCurrent(GameCanvas.getInstance());
			onShown();
			return;
		}
		started = true;
		display = Display.getDisplay(this);
		// GameState must be set up before the canvas reads the stores
		configureGame();
		GameCanvas canvas = GameCanvas.getInstance();
		display.setCurrent(canvas);
		// The size is recorded after the canvas is made current and before the task runner and the
		// frame thread start.
		GameConfig.canvasWidth = canvas.getWidth();
		GameConfig.canvasHeight = canvas.getHeight();
		TaskRunner.getInstance().start(4);
		canvas.start();
		startGame(true);
	}

	protected void pauseApp() {
	}

	protected void destroyApp(boolean unconditional) {
		TaskRunner.getInstance().stop();
		RecordCache.flushAll();
	}

	public void exit() {
		// notifyDestroyed does not call destroyApp itself, so exit calls it by hand to stop the
		// runner and flush the stores.
		destroyApp(true);
		notifyDestroyed();
	}

	public void dial(int number) {
		try {
			// The number is an int, so it is dialled without leading zeros. A failed request only
			// prints the stack trace and the caller is not told.
			platformRequest("tel:" + number);
		} catch (ConnectionNotFoundException e) {
			e.printStackTrace();
		}
	}
}
