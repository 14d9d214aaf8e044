package unnamed;

import java.lang.reflect.Field;

import org.junit.Test;

import com.mg.smsgame.main.TileMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * World map Play -> "see the guide?" Yes -> tutorial (12): hint dialogs, placing, the
 * combat, the remove mode with # and 5, leaving asks first, replay at the end.
 */
public class TutorialJobTest {

	/**
	 * Reads a private field of TutorialScreen on the current screen. It throws RuntimeException if
	 * the field is missing or the current screen is not a TutorialScreen.
	 */
	private static Object field(String name) {
		try {
			Field f = TutorialScreen.class.getDeclaredField(name);
			f.setAccessible(true);
			return f.get(GameDriver.current());
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	private static int phase() {
		return ((Integer) field("phase")).intValue();
	}

	private static boolean holding() {
		return ((Boolean) field("holdingUnit")).booleanValue();
	}

	private static void waitForDialog() {
		GameDriver.waitFor("a dialog", new GameDriver.Condition() {
			public boolean holds() {
				return GameDriver.topDialog() != null;
			}
		}, 10000);
	}

	/** Waits for a yes/no dialog whose left (yes) button has this id. */
	private static void waitForYes(final int id) {
		GameDriver.waitFor("a dialog with yes " + id, new GameDriver.Condition() {
			public boolean holds() {
				Dialog d = GameDriver.topDialog();
				return d != null && d.leftButton != null && d.leftButton.getId() == id;
			}
		}, 10000);
	}

	private static void waitForNoDialog() {
		GameDriver.waitFor("no dialog", new GameDriver.Condition() {
			public boolean holds() {
				return GameDriver.topDialog() == null;
			}
		}, 5000);
	}

	/** Presses the centre key (closing hints on the way) until the condition holds. */
	private static void fireUntil(String what, GameDriver.Condition c) {
		// The limit is 60 presses of 5 frames each, 300 frames in all. The assert then fails with
		// the given text.
		for (int i = 0; i < 60 && !c.holds(); i++) {
			GameDriver.press(GameDriver.FIRE);
			GameDriver.frames(5);
		}
		assertTrue(what, c.holds());
	}

	@Test
	public void guidedLevelRemoveModeAndEnd() {
		// the game's clock at 100 fps
		GameConfig.frameTime = 10;
		GameDriver.startToMenu();
		GameDriver.press(GameDriver.FIRE);
		GameDriver.waitForScreen(14, 10000);
		PauseResumeJobTest.storyToMap();
		PauseResumeJobTest.mapReady(20000);
		GameDriver.press(GameDriver.FIRE);
		waitForDialog();
		GameDriver.press(GameDriver.SOFT_LEFT);
		GameDriver.waitForScreen(12, 10000);
		// This instance is kept so that the replay can be told apart by identity further down.
		final Action tutorial = GameDriver.current();

		// the first hint, then Back asks and No stays
		waitForDialog();
		GameDriver.press(GameDriver.FIRE);
		waitForNoDialog();
		// Back asks with yes id -10; the right key answers No, and the tutorial stays open.
		GameDriver.press(GameDriver.SOFT_RIGHT);
		waitForYes(-10);
		GameDriver.press(GameDriver.SOFT_RIGHT);
		waitForNoDialog();
		assertEquals(12, GameDriver.screenId());

		// the gold unit: the centre key picks it, a tap on row 2, column 3 places it there
		fireUntil("gold unit picked", new GameDriver.Condition() {
			public boolean holds() {
				return holding();
			}
		});
		TileMap map = (TileMap) field("map");
		// Gold reaching 200 is taken as the sign that the unit was placed. A hint that pops up in
		// between is closed first. The limit is 20 tries.
		for (int i = 0; i < 20 && BattleScreen.gold != 200; i++) {
			if (GameDriver.topDialog() != null) {
				GameDriver.press(GameDriver.FIRE);
			} else {
				// Cells are 30 by 35 px, and +15/+17 aims at the middle. Column 3 is 3*30+15 = 105
				// px and row 2 is 2*35+17 = 87 px past the board's border images.
				GameDriver.tap(GameConfig.offsetX + map.offsetX + map.leftImageWidth + 3 * 30 + 15,
						GameConfig.offsetY + map.offsetY + map.topImageHeight + 2 * 35 + 17);
			}
		}
		final TutorialBoard board = (TutorialBoard) field("battlefield");
		// Arguments are row 2 and column 3, the cell that was tapped.
		assertTrue(board.getTileFrom(2, 3, board.cells) instanceof Dropper);
		// then the shooter
		fireUntil("shooter placed, combat", new GameDriver.Condition() {
			public boolean holds() {
				return phase() == 5;
			}
		});
		// shooters in lanes 1-3 stop the waves
		ItemBar units = (ItemBar) field("units");
		int lane = 1;
		// Wall-clock limit, so a stuck combat phase ends the loop rather than hanging the test.
		long end = System.currentTimeMillis() + 40000;
		while (phase() == 5 && System.currentTimeMillis() < end) {
			GameDriver.frames(5);
			// A shooter is placed only with no hint open, the first bar item landed and enough
			// gold. Each one goes one lane lower, for lanes 1 to 3.
			if (lane <= 3 && GameDriver.topDialog() == null && units.getItem(0).isLanded() && BattleScreen.gold >= units.getItem(0).cost) {
				GameDriver.press(GameDriver.FIRE);
				GameDriver.press(GameDriver.DOWN, lane);
				GameDriver.press(GameDriver.LEFT);
				GameDriver.press(GameDriver.FIRE);
				lane++;
			}
		}
		assertEquals("waves cleared, remove step", 2, phase());
		assertTrue(!GameBoard.monsterBrokeThrough);

		// remove mode: # then 5 on the first unit, Yes
		waitForDialog();
		GameDriver.press(GameDriver.FIRE);
		waitForNoDialog();
		GameDriver.press(GameDriver.POUND);
		assertTrue(((Boolean) field("cursorMode")).booleanValue());
		GameDriver.press(GameDriver.FIRE);
		waitForNoDialog();
		GameDriver.press('5');
		// Removing asks with yes id -5, the same id as the replay question.
		waitForYes(-5);
		GameDriver.press(GameDriver.SOFT_LEFT);
		GameDriver.waitFor("the unit removed", new GameDriver.Condition() {
			public boolean holds() {
				return board.getTileFrom(0, 0, board.cells) == null;
			}
		}, 5000);

		// the end asks to replay: Yes starts it again
		waitForYes(-5);
		// Because both questions use id -5, the phase tells this question from the removal one.
		assertEquals(4, phase());
		GameDriver.press(GameDriver.SOFT_LEFT);
		GameDriver.waitFor("a new tutorial", new GameDriver.Condition() {
			public boolean holds() {
				return GameDriver.screenId() == 12 && GameDriver.current() != tutorial;
			}
		}, 10000);

		// leaving: Back, Yes -> world map
		waitForDialog();
		GameDriver.press(GameDriver.FIRE);
		waitForNoDialog();
		GameDriver.press(GameDriver.SOFT_RIGHT);
		waitForYes(-10);
		// Here the left key is Yes, unlike the No given at the start.
		GameDriver.press(GameDriver.SOFT_LEFT);
		GameDriver.waitForScreen(5, 10000);
		GameDriver.assertNoErrors();
	}
}
