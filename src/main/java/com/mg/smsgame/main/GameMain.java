/*
 * Top-level screen controller that starts on a splash screen and turns numeric screen ids into new
 * screen objects. createScreen maps a target id to a screen, stores the sweep effect to use in the
 * inherited sweep field, stops sounds first and records the outgoing id in previousScreen.
 * initTransitions must run before createScreen, since every case reads the transitions array.
 * createDialog and showPlayLimitDialog build Dialog instances from button names, ids or images.
 */
package com.mg.smsgame.main;

import unnamed.AlertScreen;
import unnamed.Action;
import unnamed.BaseScreen;
import unnamed.BouncePanel;
import unnamed.ColumnSweepDown;
import unnamed.ColumnSweepLeft;
import unnamed.ColumnSweepRight;
import unnamed.ColumnSweepUp;
import unnamed.Dialog;
import unnamed.GameCanvas;
import unnamed.GameState;
import unnamed.ShrinkingPanel;
import unnamed.ImageSweep;
import unnamed.LevelScreen;
import unnamed.MainMenuScreen;
import unnamed.Menu;
import unnamed.EndingScreen;
import unnamed.RandomUtil;
import unnamed.SurvivalBattleScreen;
import unnamed.Screen;
import unnamed.SoundHelper;
import unnamed.SplashScreen;
import unnamed.StoryScreen;
import unnamed.StripSweepHorizontal;
import unnamed.StripSweepVertical;
import unnamed.TutorialScreen;
import unnamed.WorldScreen;
import unnamed.GameConfig;

public class GameMain extends Screen {
	
	public GameMain() {
		super(true);
		showScreen(new SplashScreen());
	}


	/**
	 * Builds a two-button dialog from the first two names and ids when there are at least two. It
	 * builds a one-button dialog when there is one non-null name. If either array is null, it
	 * builds a dialog with no buttons. A single null name leaves the result null.
	 */
	public BaseScreen createDialog(String title, String message, String[] buttonNames, int[] buttonIds, int type) {

		BaseScreen screen = null;

		if (buttonNames != null && buttonIds != null) {
			if (buttonNames.length > 1) {
				MenuButton yes = new MenuButton(buttonNames[0], buttonIds[0], true);
				MenuButton no = new MenuButton(buttonNames[1], buttonIds[1], true);
				screen = new Dialog(yes, no, message, type, title);
			} else if (buttonNames[0] != null) {
				MenuButton ok = new MenuButton(buttonNames[0], buttonIds[0], true);
				screen = new Dialog(ok, message, type, title);
			}
		} else {
			System.out.println("============================= nulllllllllllllllllllllllllll");
			screen = new Dialog(type, title, message);

		}

		return screen;
	}

	/**
	 * Static, so it holds the last outgoing id across GameMain instances; -1 until createScreen
	 * first runs.
	 */
	public static int previousScreen = -1;

	public Menu createNextScreen() {
		// Falls back to the main-menu id used in createScreen when no screen is showing yet.
		int currentId = -100003;
		if (GameCanvas.getInstance().screen.current != null) {
			currentId = GameCanvas.getInstance().screen.current.getId();
		}

		return new ItemMenu(currentId);
	}

	public void initTransitions() {
		// The length of 6 matches the bound passed to RandomUtil.nextInt in createScreen, and
		// cases that need a fixed effect index into it directly.
		transitions = new ImageSweep[6];

		transitions[0] = new StripSweepVertical();
		transitions[1] = new StripSweepHorizontal();
		transitions[2] = new ColumnSweepDown();
		transitions[3] = new ColumnSweepRight();
		transitions[4] = new ColumnSweepLeft();
		transitions[5] = new ColumnSweepUp();
	}

	public void initPanels() {
		closePanel = new ShrinkingPanel();
		openPanel = new BouncePanel();
	}

	public void showScreen(BaseScreen screen) {
		super.showScreen(screen);
	}

	protected void showPlayLimitDialog() {
		Dialog d = new Dialog(new MenuButton(-1, WorldScreen.yesImageTinted, WorldScreen.yesImage), new MenuButton(-2, WorldScreen.cancelImageTinted,
				WorldScreen.cancelImage),
				"B\u1ea1n \u0111\u00e3 ch\u01a1i h\u1ebft s\u1ed1 l\u1ea7n cho ph\u00e9p. B\u1ea5m 'C\u00f3' \u0111\u1ec3 \u0111\u01b0\u1ee3c ch\u01a1i ti\u1ebfp. Tham kh\u1ea3o gi\u00e1 t\u1ea1i http://games.example.",
				1, "Ch\u00fa \u00fd");
		d.setListener(this);
		// The id -9999 and button ids -1 and -2 let the listener tell this dialog and its choices
		// apart from others.
		d.setId(-9999);
		GameCanvas.getInstance().showDialog(d, false);
	}

	protected Action createScreen(int currentId, int nextId) {

		// Runs before any case, so no sound from the outgoing screen carries into the next one.
		SoundHelper.stopSounds();

		Action result = null;

		switch (nextId) {

		case 4:
			sweep = transitions[RandomUtil.nextInt(6)];
			result = new LevelScreen();

			break;

		case -100002:

			sweep = transitions[1];
			GameConfig.saveEnabled = true;
			if (GameState.isRegistered()) {

				// The argument is the level-screen id from case 4 when registered, otherwise the
				// main-menu id.
				result = new AlertScreen(4);
			} else {
				result = new AlertScreen(-100003);
			}

			break;
		case 11:
			sweep = transitions[RandomUtil.nextInt(6)];

			result = new SurvivalBattleScreen();

			break;
		case 12:
			sweep = transitions[RandomUtil.nextInt(6)];
			result = new TutorialScreen();

			break;
		case -100003:
			sweep = transitions[1];
			result = new MainMenuScreen();

			break;

		case 14:
			sweep = transitions[RandomUtil.nextInt(6)];
			result = new StoryScreen();
			break;

		case 13:

			sweep = transitions[RandomUtil.nextInt(6)];

			break;
		case 15:
			sweep = transitions[RandomUtil.nextInt(6)];

			result = new EndingScreen();

			break;
		case 5:
			sweep = transitions[RandomUtil.nextInt(6)];

			result = new WorldScreen();

			break;
		case -100004:
			sweep = transitions[2];
			result = new ItemMenu(currentId);

			break;

		}

		if (result != null) {
			// The new screen takes the id it was requested under, so later reads of its id return
			// nextId.
			result.setId(nextId);
		}

		previousScreen = currentId;

		return result;
	}

}
