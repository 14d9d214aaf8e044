package unnamed;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Past its GameState.stateCount (8) level starts an unregistered player meets the play-limit
 * dialog instead of a level, from the main menu's Continue and from the world map; Yes sends the
 * purchase SMS, which unpaid leaves the player on the main menu, unregistered; paid, it registers
 * and the level starts.
 */
public class TrialLimitJobTest {

	private static void limitDialog() {
		GameDriver.waitFor("the play-limit dialog", new GameDriver.Condition() {
			public boolean holds() {
				// The play-limit dialog is recognised only by this id; any other dialog on top
				// does not count.
				return GameDriver.topDialog() != null && GameDriver.topDialog().getId() == -9999;
			}
		}, 10000);
		// The dialog opens over the main menu; no level screen comes first.
		assertEquals(-100003, GameDriver.screenId());
	}

	@Test
	public void playLimit() {
		// the game runs four times as fast
		GameConfig.frameTime = 10;
		PauseResumeJobTest.newGameToBattle();
		for (int start = 1; start <= 8; start++) {
			// in-game menu, Menu, Yes: the level is saved, the main menu
			GameDriver.press(GameDriver.FIRE);
			GameDriver.press(GameDriver.DOWN, 4);
			GameDriver.press(GameDriver.SOFT_LEFT, 2);
			GameDriver.waitForScreen(-100003, 10000);
			// One start is used per pass: after the 1st pass 7 are left, and after the 8th none.
			// The Continue that follows then meets the dialog instead of screen 4.
			assertEquals(8 - start, GameState.getLives());
			// Continue
			GameDriver.press(GameDriver.FIRE);
			if (start < 8) {
				GameDriver.waitForScreen(4, 10000);
				PauseResumeJobTest.battle();
			}
		}
		limitDialog();
		// Yes: the SMS, unpaid
		GameDriver.press(GameDriver.SOFT_LEFT);
		// These frames give the Yes time to send the SMS before the counters are read.
		GameDriver.frames(10);
		assertEquals(1, SmsBilling.sent());
		assertEquals("17536", SmsBilling.lastNumber());
		assertNull(GameDriver.topDialog());
		assertEquals(-100003, GameDriver.screenId());
		assertFalse(GameState.isRegistered());
		assertEquals(0, BattleScreen.frameCounter);
		// new game, the old data erased, the world map's Play without the guide: the dialog again
		GameDriver.press(GameDriver.DOWN);
		GameDriver.press(GameDriver.FIRE);
		GameDriver.press(GameDriver.SOFT_LEFT);
		GameDriver.waitForScreen(5, 10000);
		PauseResumeJobTest.mapPlay();
		limitDialog();
		// Yes, paid: registered, the level starts
		SmsBilling.setPaid(true);
		GameDriver.press(GameDriver.SOFT_LEFT);
		GameDriver.waitForScreen(4, 10000);
		assertTrue(GameState.isRegistered());
		// This counts both the unpaid SMS and the paid one.
		assertEquals(2, SmsBilling.sent());
		GameDriver.assertNoErrors();
	}
}
