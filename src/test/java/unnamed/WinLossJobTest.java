package unnamed;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A monster at the left edge loses (shop hint, replay); killing every wave wins (reward card,
 * next level, progress saved). Walking a monster across and shooting waves down takes minutes, so
 * the test sets what the game reaches in that time: the waves released (autoSpawn, as after
 * pauseFrames), a monster at the edge, and each monster killed through its own takeDamage.
 */
public class WinLossJobTest {

	/**
	 * Only rows 0 to 4 are scanned. Null rows and entries, turned monsters and those with no hp
	 * are skipped. Returns null when none is left.
	 */
	static Monster liveMonster(GameBoard board) {
		for (int i = 0; i < 5; i++) {
			for (int j = 0; board.rows[i] != null && j < board.rows[i].size(); j++) {
				Monster m = board.rows[i].get(j);
				if (m != null && !m.isTurned() && m.getTotalHp() > 0) {
					return m;
				}
			}
		}
		return null;
	}

	/**
	 * A CurtainScreen on top is how a won level shows.
	 */
	static final GameDriver.Condition CARD = new GameDriver.Condition() {
		public boolean holds() {
			return GameDriver.top() instanceof CurtainScreen;
		}
	};

	/**
	 * Kills one monster per pass, 3 frames apart, with waves released at once. A timeout ends it
	 * silently, so callers check the result themselves.
	 */
	static void killUntil(LevelScreen level, GameDriver.Condition done, long ms) {
		level.battlefield.autoSpawn = true;
		long end = System.currentTimeMillis() + ms;
		while (!done.holds() && System.currentTimeMillis() < end) {
			// In state -6 an open dialog is the item question, and No lets the win go on.
			if (level.state == -6 && GameDriver.topDialog() != null) {
				// a wave dropped an item: "open it now?" No goes on with the win
				GameDriver.press(GameDriver.SOFT_RIGHT);
			}
			Monster next = liveMonster(level.battlefield);
			if (next != null) {
				next.takeDamage(next.getTotalHp());
			}
			GameDriver.frames(3);
		}
	}

	@Test
	public void lossReplaysAndWinLeadsToNextLevel() {
		final LevelScreen level = PauseResumeJobTest.newGameToBattle();
		level.battlefield.autoSpawn = true;
		GameDriver.waitFor("first wave", new GameDriver.Condition() {
			public boolean holds() {
				return liveMonster(level.battlefield) != null;
			}
		}, 10000);
		Monster m = liveMonster(level.battlefield);
		// Places the monster 20 px left of the board's left border image, which is enough for the
		// loss.
		m.setPosition(level.battlefield.view.leftImageWidth - 20, m.getY());
		GameDriver.waitFor("loss and shop hint", new GameDriver.Condition() {
			public boolean holds() {
				return level.state == -5 && GameDriver.topDialog() != null;
			}
		}, 5000);
		// The loss writes 1 into the first byte of record 19.
		assertEquals(1, RecordCache.get(GameState.profileStore, 19)[0]);
		// Centre closes the shop hint; the left key chooses replay.
		GameDriver.press(GameDriver.FIRE);
		GameDriver.press(GameDriver.SOFT_LEFT);
		GameDriver.waitFor("replay", new GameDriver.Condition() {
			public boolean holds() {
				return GameDriver.current() != level && GameDriver.current() instanceof LevelScreen;
			}
		}, 10000);
		final LevelScreen replay = PauseResumeJobTest.battle();
		assertEquals(0, replay.levelId);

		// Timing is by wall clock, so the following assert is what catches a timeout.
		killUntil(replay, CARD, 30000);
		assertTrue("won with the new unit card", GameDriver.top() instanceof CurtainScreen);
		assertTrue(LevelBoard.wavesOver);
		GameDriver.press(GameDriver.FIRE);
		GameDriver.waitFor("next level", new GameDriver.Condition() {
			public boolean holds() {
				return GameDriver.current() != replay && GameDriver.current() instanceof LevelScreen;
			}
		}, 10000);
		assertEquals(1, ((LevelScreen) GameDriver.current()).levelId);
		byte[] progress = RecordCache.get(GameState.profileStore, 3);
		// Record 3 holds world 0, level 1: the next level is saved as soon as it is reached.
		assertEquals(0, progress[0]);
		assertEquals(1, progress[1]);

		// level 1 won leads to the map; world 4 level 6 rewards 20 diamonds, saved when added
		killUntil(PauseResumeJobTest.battle(), CARD, 30000);
		GameDriver.press(GameDriver.FIRE);
		// This is set after the win and before the map is ready, so Play starts world 4 level 6.
		SaveData.setWorld((byte) 4);
		SaveData.setLevel((byte) 6);
		SaveData.saveValues();
		PauseResumeJobTest.mapReady(30000);
		GameDriver.press(GameDriver.FIRE);
		GameDriver.waitForScreen(4, 10000);
		final LevelScreen w4 = (LevelScreen) GameDriver.current();
		GameDriver.waitFor("the unit chooser", new GameDriver.Condition() {
			public boolean holds() {
				return w4.state == -2;
			}
		}, 20000);
		// unit 0 in the bar, Play, and yes to a bar not full
		GameDriver.press(GameDriver.SOFT_RIGHT);
		GameDriver.press(GameDriver.FIRE);
		GameDriver.press(GameDriver.SOFT_LEFT);
		killUntil(PauseResumeJobTest.battle(), new GameDriver.Condition() {
			public boolean holds() {
				return w4.animTicks >= 12;
			}
		}, 60000);
		assertEquals(-2, w4.rewardItem.getType());
		// The wait ended at 12 or more ticks; exactly 12 means it stops there.
		assertEquals(12, w4.animTicks);
		assertTrue(RecordCache.contains(GameState.profileStore, 15));
		assertEquals(BattleScreen.frameCounter, ShopJobTest.count(15, 0));
		GameDriver.assertNoErrors();
	}
}
