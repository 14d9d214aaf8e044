/*
 * Game entry point. It sets shared GameConfig and GameState values in configureGame, then
 * startGame fixes the screen size, installs a GameMain controller and switches from no screen (-1)
 * to id -100002, the alert case in GameMain.createScreen.
 */
package com.mg.smsgame.main;

import unnamed.GameCanvas;
import unnamed.GameConfig;
import unnamed.GameState;
import unnamed.Log;

public class SvMMidlet extends MGMIDlet {

	public SvMMidlet() {
		super(false, "STTT", "OLA", "17536", "43");
	}

	protected void configureGame() {
		GameState.stateCount = 8;
		GameConfig.maxCombo = 4;
		GameConfig.defaultColor = 0;
		GameConfig.baseColor = 0x3366DD;
		GameConfig.levelCount = 8;
		GameConfig.weights = new int[8];
		// Index 0 stays 0 and every other index holds its own value, so weights[3] is 3.
		GameConfig.weights[1] = 1;
		GameConfig.weights[2] = 2;
		GameConfig.weights[3] = 3;
		GameConfig.weights[4] = 4;
		GameConfig.weights[5] = 5;
		GameConfig.weights[6] = 6;
		GameConfig.weights[7] = 7;

	}

	protected void onTimerTick(long time) {
	}

	protected void onShown() {
	}
	
	public static void logMemory(String msg){
		Runtime r = Runtime.getRuntime();
		// Used memory is total minus free, in whole kilobytes; with 2048 KB total and 512 KB free
		// this logs "<memory=1536kb/2048kb>".
		Log.message(msg + "<memory=" + ((r.totalMemory() - r.freeMemory()) / 1024) + "kb/" + (r.totalMemory()  / 1024) + "kb>");
	}

	protected void startGame(boolean firstStart) {
		GameConfig.resizeScreen(480, 480, true);
		// The screen must be installed before switchScreen is called on it on the next line.
		GameCanvas.getInstance().screen = new GameMain();
		GameCanvas.getInstance().screen.switchScreen( -1, -100002, false);
	}
}
