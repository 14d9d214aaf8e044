package unnamed;

import org.junit.Test;
import org.microemu.MIDletBridge;

import com.mg.smsgame.main.SvMMidlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Diamonds, shop counts, the unit bar and a level in progress survive "Save and exit" and a
 * new start of the MIDlet on the same record store (the progress: ProgressRestartTest).
 */
public class SaveRestoreJobTest {

	/**
	 * Builds 40 characters for 5 rows by 8 columns, row by row: 'u' for an occupied cell, '.' for
	 * a free one.
	 */
	private static String board(LevelScreen level) {
		StringBuffer s = new StringBuffer();
		for (int r = 0; r < 5; r++) {
			for (int c = 0; c < 8; c++) {
				s.append(level.battlefield.cells[r][c] == null ? '.' : 'u');
			}
		}
		return s.toString();
	}

	private static String bar(LevelScreen level) {
		// n is the number of bytes saveState wrote. The bar's state must fit in 3000 bytes.
		byte[] data = new byte[3000];
		int n = level.units.saveState(data, 0);
		StringBuffer s = new StringBuffer();
		for (int i = 0; i < n; i++) {
			s.append(data[i]).append(',');
		}
		return s.toString();
	}

	// the open in-game menu's first item
	private static ShopScreen openShop() {
		GameDriver.press(GameDriver.SOFT_LEFT);
		GameDriver.waitFor("the shop", new GameDriver.Condition() {
			public boolean holds() {
				return GameDriver.top() instanceof ShopScreen;
			}
		}, 5000);
		return (ShopScreen) GameDriver.top();
	}

	@Test
	public void saveAndExitThenRestart() throws Exception {
		// the game runs four times as fast
		GameConfig.frameTime = 10;
		LevelScreen level = PauseResumeJobTest.newGameToBattle();
		// in-game menu, Shop, Buy with no diamonds: "buy more?" Yes sends the SMS, unpaid and then paid
		GameDriver.press(GameDriver.FIRE);
		ShopScreen shop = openShop();
		// Each double press is Buy and then Yes.
		GameDriver.press(GameDriver.SOFT_LEFT, 2);
		// In these checks BattleScreen.frameCounter holds the diamonds: 0 while unpaid, 200 after
		// the paid SMS, 100 after the buy.
		assertEquals(0, BattleScreen.frameCounter);
		SmsBilling.setPaid(true);
		GameDriver.press(GameDriver.SOFT_LEFT, 2);
		assertEquals(200, BattleScreen.frameCounter);
		// Paid is set back to false, so no later SMS is counted as paid.
		SmsBilling.setPaid(false);
		// Buy, Yes: the item for 100 diamonds
		GameDriver.press(GameDriver.SOFT_LEFT, 2);
		assertEquals(100, BattleScreen.frameCounter);
		assertEquals(2, shop.itemCounts[0]);
		// Buying diamonds does not register the player.
		assertFalse(GameState.isRegistered());
		// back, the menu closed: a unit on the board
		GameDriver.press(GameDriver.SOFT_RIGHT);
		GameDriver.press(GameDriver.FIRE);
		GameDriver.press(GameDriver.SOFT_LEFT, 2);
		// the menu stops the level; Save and exit, Yes
		GameDriver.press(GameDriver.FIRE);
		// These values are read while the menu stops the level, so pauseCounter cannot move before
		// the save.
		int gold = level.gold;
		int counter = level.pauseCounter;
		String board = board(level);
		String bar = bar(level);
		assertTrue(board, board.indexOf('u') >= 0);
		// Five presses of Down reach Save and exit. The left soft key then chooses it and answers
		// Yes.
		GameDriver.press(GameDriver.DOWN, 5);
		GameDriver.press(GameDriver.SOFT_LEFT, 2);
		GameDriver.waitFor("the MIDlet's end", new GameDriver.Condition() {
			public boolean holds() {
				return !(MIDletBridge.getCurrentMIDlet() instanceof SvMMidlet);
			}
		}, 10000);

		// a new VM holds none of the game's statics
		BattleScreen.frameCounter = 0;
		SaveData.reset();
		GameDriver.restart();
		GameDriver.press(GameDriver.SOFT_LEFT);
		GameDriver.waitForScreen(-100003, 10000);
		// Continue: the level in progress
		GameDriver.press(GameDriver.FIRE);
		GameDriver.waitForScreen(4, 10000);
		level = (LevelScreen) GameDriver.current();
		assertEquals(gold, level.gold);
		assertEquals(counter, level.pauseCounter);
		assertEquals(board, board(level));
		assertEquals(bar, bar(level));
		assertEquals(100, BattleScreen.frameCounter);
		// Waits for the battle before opening the menu, because the restored level starts with its
		// lead-in.
		PauseResumeJobTest.battle();
		GameDriver.press(GameDriver.FIRE);
		assertEquals(2, openShop().itemCounts[0]);
		GameDriver.assertNoErrors();
	}
}
