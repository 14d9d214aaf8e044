/*
 * Plays a level's shop by key presses and checks each step both in static game fields and in the
 * profile store's records, read back through count.
 */
package unnamed;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The shop in a level: back; with too few diamonds "buy more?" sends the SMS, unpaid, so
 * nothing is added; paid (the test's own setPaid) adds 200; an item is bought for 100 and used.
 */
public class ShopJobTest {

	/**
	 * Reads the int at byte index*4 of a profile record; here record 15 is checked against the 100
	 * diamonds left and record 0 against the item count, 2 after buying and 1 after use.
	 */
	static int count(int record, int index) {
		return ByteUtil.readInt(RecordCache.get(GameState.profileStore, record), index * 4);
	}

	static void openShop() {
		GameDriver.press(GameDriver.SOFT_LEFT);
		GameDriver.waitFor("shop", new GameDriver.Condition() {
			public boolean holds() {
				return GameDriver.top() instanceof ShopScreen;
			}
		}, 5000);
	}

	@Test
	public void buyAndUseAnItem() {
		LevelScreen level = PauseResumeJobTest.newGameToBattle();
		// Kept to show that placing the bought item costs no gold.
		int gold = BattleScreen.gold;
		GameDriver.press(GameDriver.FIRE);
		openShop();
		GameDriver.press(GameDriver.SOFT_RIGHT);
		assertEquals(level, GameDriver.top());
		openShop();
		ShopScreen shop = (ShopScreen) GameDriver.top();
		assertEquals(0, BattleScreen.frameCounter);

		// Buy with no diamonds opens the dialog; the second press, its Yes, sends the SMS.
		GameDriver.press(GameDriver.SOFT_LEFT);
		assertTrue(GameDriver.topDialog() != null);
		GameDriver.press(GameDriver.SOFT_LEFT);
		assertEquals(1, SmsBilling.sent());
		assertEquals(0, BattleScreen.frameCounter);
		assertEquals(shop, GameDriver.top());

		SmsBilling.setPaid(true);
		GameDriver.press(GameDriver.SOFT_LEFT);
		GameDriver.press(GameDriver.SOFT_LEFT);
		SmsBilling.setPaid(false);
		assertEquals(200, BattleScreen.frameCounter);

		GameDriver.press(GameDriver.SOFT_LEFT);
		GameDriver.press(GameDriver.SOFT_LEFT);
		assertEquals(100, BattleScreen.frameCounter);
		assertEquals(100, count(15, 0));
		assertEquals(2, count(0, 0));
		assertEquals(shop, GameDriver.top());

		GameDriver.press(GameDriver.FIRE);
		assertEquals(level, GameDriver.top());
		assertTrue(level.placing);
		GameDriver.press(GameDriver.SOFT_LEFT);
		// A few frames let the placement land before the board and the counts are read.
		GameDriver.frames(3);
		assertTrue(!level.placing);
		assertTrue(level.battlefield.cells[level.selRow][level.selCol] != null);
		assertEquals(1, count(0, 0));
		assertEquals(gold, BattleScreen.gold);
		GameDriver.assertNoErrors();
	}
}
