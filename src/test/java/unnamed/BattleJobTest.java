/*
 * Plays a full battle through GameDriver key presses, reaching world 0 level 1 by way of the menu,
 * story and map. It buys and places a producer, checks that a purchase right afterwards is
 * refused, and checks that an occupied cell is refused at no cost. It then places a shooter in the
 * first monster's lane and waits until that monster is hurt and removed. Each wait polls game
 * state for up to 40 seconds because a key only acts on a later frame.
 */
package unnamed;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static unnamed.GameDriver.*;

/** A battle on world 0 level 1 (bar: shooter 0, producer 1), played with the keys. */
public class BattleJobTest {

	private static LevelScreen level() {
		return (LevelScreen) current();
	}

	private static void waitUntil(String what, Condition c) {
		waitFor(what, c, 40000);
	}

	/**
	 * Returns the first monster in the lane that is not turned, or null when the row is empty or
	 * absent.
	 */
	private static Monster monsterIn(int lane) {
		MonsterList row = level().battlefield.rows[lane];
		for (int i = 0; row != null && i < row.size(); i++) {
			if (row.get(i) != null && !row.get(i).isTurned()) {
				return row.get(i);
			}
		}
		return null;
	}

	private static int monsterLane() {
		for (int r = 0; r < 5; r++) {
			if (monsterIn(r) != null) {
				return r;
			}
		}
		return -1;
	}

	/** Gold went from before to before - cost, give or take the coins of 25 that landed meanwhile. */
	private static void assertPaid(String what, int before, int cost) {
		// coins is the gold gained beyond the expected value and must be 0, 25 or 50; for example
		// 100 before, cost 100 and 25 now gives 25, which is accepted.
		int coins = BattleScreen.gold - (before - cost);
		assertTrue(what + ": " + before + " -> " + BattleScreen.gold, coins >= 0 && coins <= 50 && coins % 25 == 0);
	}

	/** One arrow key at a time, each waited for: the key is queued for the level's next frame. */
	private static void moveTo(final LevelScreen l, int row, int col) {
		while (l.selRow != row || l.selCol != col) {
			final int r = l.selRow, c = l.selCol;
			// Fixes the row before the column, one step per press: from (0,0) to (2,1) the presses
			// are DOWN, DOWN, RIGHT.
			press(r != row ? (r < row ? DOWN : UP) : (c < col ? RIGHT : LEFT));
			waitUntil("the unit in hand moved", new Condition() {
				public boolean holds() {
					return l.selRow != r || l.selCol != c;
				}
			});
		}
	}

	private static void waitPlacing(final LevelScreen l, final boolean placing) {
		waitUntil("placing " + placing, new Condition() {
			public boolean holds() {
				return l.placing == placing;
			}
		});
	}

	@Test
	public void buyPlaceShootAndKill() {
		startToMenu();
		press(FIRE);
		waitForScreen(14, 10000);
		PauseResumeJobTest.storyToMap();
		// a player who has won world 0 level 0
		SaveData.setLevel((byte) 1);
		SaveData.saveValues();
		PauseResumeJobTest.mapPlay();
		waitForScreen(4, 10000);
		// the game's frame time, shortened so the first wave comes within the test's time
		GameConfig.frameTime = 10;
		final LevelScreen l = PauseResumeJobTest.battle();
		assertEquals(50, BattleScreen.gold);
		assertEquals(1, l.units.getSelectedId());
		press(SOFT_LEFT);
		waitPlacing(l, true);
		press(SOFT_LEFT);
		waitPlacing(l, false);
		assertPaid("producer paid", 50, 50);
		assertEquals(1, l.battlefield.cells[0][0].slotMain.type);
		assertFalse("recharging", l.units.findItemById(1).isLanded());
		// Right after buying the producer, another press must not start placing; ten frames give
		// the key time to act.
		press(SOFT_LEFT);
		frames(10);
		assertFalse("too poor to buy", l.placing);

		waitUntil("gold for a shooter and the first wave", new Condition() {
			public boolean holds() {
				return BattleScreen.gold >= 100 && monsterLane() >= 0;
			}
		});
		assertTrue("progress bar", l.progressWidth > 0);
		final int lane = monsterLane();
		// LEFT moves the bar selection from the producer (id 1) to the shooter (0).
		press(LEFT);
		press(SOFT_LEFT);
		waitPlacing(l, true);
		assertEquals(0, l.selectedUnit.type);
		// onto the producer's cell: refused, nothing paid
		moveTo(l, 0, 0);
		int gold = BattleScreen.gold;
		press(SOFT_LEFT);
		waitPlacing(l, false);
		assertPaid("refused cell", gold, 0);
		assertEquals(1, l.battlefield.cells[0][0].slotMain.type);
		press(SOFT_LEFT);
		waitPlacing(l, true);
		// Puts the shooter in the monster's lane, but never on (0,0), where the producer stands.
		final int col = lane == 0 ? 1 : 0;
		moveTo(l, lane, col);
		gold = BattleScreen.gold;
		press(SOFT_LEFT);
		waitPlacing(l, false);
		assertPaid("shooter paid", gold, 100);
		assertEquals(0, l.battlefield.cells[lane][col].slotMain.type);

		final Monster m = monsterIn(lane);
		// Reading hp after placing means the next wait counts only damage dealt from now on.
		final int hp = m.getTotalHp();
		waitUntil("the monster hurt", new Condition() {
			public boolean holds() {
				return m.getTotalHp() < hp;
			}
		});
		waitUntil("the monster dead and gone", new Condition() {
			public boolean holds() {
				for (int i = 0; i < l.battlefield.rows[lane].size(); i++) {
					if (l.battlefield.rows[lane].get(i) == m) {
						return false;
					}
				}
				return true;
			}
		});
		assertEquals(-1, l.state);
		assertNull(topDialog());
		assertNoErrors();
	}
}
