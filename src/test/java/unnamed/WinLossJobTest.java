package unnamed;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Job 9: a monster at the left edge loses (shop hint, replay); killing every wave wins (reward card,
 * next level, progress saved). Walking a monster across and shooting waves down takes minutes, so
 * the test sets what the game reaches in that time: the waves released (autoSpawn, as after
 * pauseFrames), a monster at the edge, and each monster killed through its own takeDamage.
 */
public class WinLossJobTest {

	static Monster liveMonster(GameBoard board) {
		for (int i = 0; i < 5; i++) {
			for (int j = 0; board.rows[i] != null && j < board.rows[i].size(); j++) {
				Monster m = board.rows[i].get(j);
				if (m != null && !m.isDead() && m.getTotalHp() > 0) {
					return m;
				}
			}
		}
		return null;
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
		m.setPosition(level.battlefield.view.leftImageWidth - 20, m.getY());
		GameDriver.waitFor("loss and shop hint", new GameDriver.Condition() {
			public boolean holds() {
				return level.state == -5 && GameDriver.topDialog() != null;
			}
		}, 5000);
		assertEquals(1, RecordCache.get(GameState.profileStore, 19)[0]);
		GameDriver.press(GameDriver.FIRE);
		GameDriver.press(GameDriver.SOFT_LEFT);
		GameDriver.waitFor("replay", new GameDriver.Condition() {
			public boolean holds() {
				return GameDriver.current() != level && GameDriver.current() instanceof LevelScreen;
			}
		}, 10000);
		final LevelScreen replay = PauseResumeJobTest.battle();
		assertEquals(0, replay.levelId);

		replay.battlefield.autoSpawn = true;
		long end = System.currentTimeMillis() + 30000;
		while (!(GameDriver.top() instanceof CurtainScreen) && System.currentTimeMillis() < end) {
			if (replay.state == -6 && GameDriver.topDialog() != null) {
				// a wave dropped an item: "open it now?" No goes on with the win
				GameDriver.press(GameDriver.SOFT_RIGHT);
			}
			Monster next = liveMonster(replay.battlefield);
			if (next != null) {
				next.takeDamage(next.getTotalHp());
			}
			GameDriver.frames(3);
		}
		assertTrue("won with the new unit card", GameDriver.top() instanceof CurtainScreen);
		assertTrue(BattleScreen2.wavesOver);
		GameDriver.press(GameDriver.FIRE);
		GameDriver.waitFor("next level", new GameDriver.Condition() {
			public boolean holds() {
				return GameDriver.current() != replay && GameDriver.current() instanceof LevelScreen;
			}
		}, 10000);
		assertEquals(1, ((LevelScreen) GameDriver.current()).levelId);
		byte[] progress = RecordCache.get(GameState.profileStore, 3);
		assertEquals(0, progress[0]);
		assertEquals(1, progress[1]);
		GameDriver.assertNoErrors();
	}
}
