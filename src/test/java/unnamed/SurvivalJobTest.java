package unnamed;

import org.junit.BeforeClass;
import org.junit.Test;

import com.mg.smsgame.main.TileMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

/** Main menu "practice" -> survival (11); waves walk in, a loss offers Replay, the in-game Menu leads back. */
public class SurvivalJobTest {

	private static void waitForState(final int state) {
		GameDriver.waitFor("survival state " + state, new GameDriver.Condition() {
			public boolean holds() {
				Action a = GameDriver.current();
				// A state counts as reached only with no dialog on top, so a state shown under a
				// dialog does not end the wait.
				return a instanceof SurvivalBattleScreen && ((SurvivalBattleScreen) a).state == state && GameDriver.topDialog() == null;
			}
		}, 60000);
	}

	/** Picks the first unit on the choosing screen and starts with the bar not full. */
	private static void chooseAndStart() {
		waitForState(-2);
		GameDriver.press(GameDriver.SOFT_RIGHT);
		GameDriver.press(GameDriver.FIRE);
		GameDriver.press(GameDriver.SOFT_LEFT);
		waitForState(-1);
	}

	@BeforeClass
	public static void start() {
		// the game's clock at 100 fps, so a wave crosses the board in seconds
		GameConfig.frameTime = 10;
		GameDriver.startToMenu();
	}

	@Test
	public void practiceLossReplayAndMenu() {
		GameDriver.press(GameDriver.DOWN);
		GameDriver.press(GameDriver.FIRE);
		GameDriver.waitForScreen(11, 10000);
		SurvivalBattleScreen first = (SurvivalBattleScreen) GameDriver.current();
		assertTrue(first.battlefield instanceof SurvivalBoard);
		// The first wave is made with the board, before the unit is chosen.
		assertTrue("the first wave is on the board", first.battlefield.liveMonsterCount > 0);

		chooseAndStart();
		waitForState(-5);
		// The loss comes from a monster breaking through, and the right button (-9) is Replay.
		assertTrue(GameBoard.monsterBrokeThrough);
		assertEquals(-9, first.rightButton.getId());
		GameDriver.press(GameDriver.SOFT_RIGHT);
		GameDriver.waitFor("a new survival", new GameDriver.Condition() {
			public boolean holds() {
				return GameDriver.screenId() == 11 && GameDriver.current() instanceof SurvivalBattleScreen
						&& ((SurvivalBattleScreen) GameDriver.current()).state == -2;
			}
		}, 20000);
		// Replay builds a new screen instead of resetting the old one.
		assertNotSame(first, GameDriver.current());

		chooseAndStart();
		final SurvivalBattleScreen second = (SurvivalBattleScreen) GameDriver.current();
		GameDriver.Condition menuOpen = new GameDriver.Condition() {
			public boolean holds() {
				return second.menuOpen;
			}
		};
		// A single FIRE may not open the menu, so it is pressed up to three times, 20 frames
		// apart. The wait then fails if the menu is still closed.
		for (int i = 0; i < 3 && !menuOpen.holds(); i++) {
			GameDriver.press(GameDriver.FIRE);
			GameDriver.frames(20);
		}
		GameDriver.waitFor("the in-game menu", menuOpen, 1000);
		GameDriver.press(GameDriver.DOWN, 3);
		GameDriver.press(GameDriver.SOFT_LEFT);
		GameDriver.waitFor("back to the menu?", new GameDriver.Condition() {
			public boolean holds() {
				return GameDriver.topDialog() != null;
			}
		}, 5000);
		// -16 is the id of Yes in the back-to-menu question.
		assertEquals(-16, GameDriver.topDialog().leftButton.getId());
		GameDriver.press(GameDriver.SOFT_LEFT);
		GameDriver.waitForScreen(-100003, 10000);
		GameDriver.assertNoErrors();
	}

	@Test
	public void eachWaveTakesTheNextTableEntry() {
		// counts what a wave asks for: a monster equal to one already in its lane is refused at random
		final int[] made = new int[1];
		// Counts every createMonster call, including monsters that are refused later.
		SurvivalBoard board = new SurvivalBoard(new TileMap(0, 3), 0, 3) {
			public Monster createMonster(int type, int x, int y, TileMap map) {
				made[0]++;
				return super.createMonster(type, x, y, map);
			}
		};
		int total = 0;
		for (int wave = 0; wave < 5; wave++) {
			// Wave 0 is made by the constructor, so spawnWave is called only for the waves after
			// it.
			if (wave > 0) {
				board.spawnWave();
			}
			// each kind as the table says, the last kind once a wave
			byte[] counts = GameTables.getWaveEntry(0, 3, wave);
			// Adds 1 for the last kind and the table count for each other kind. For example,
			// counts {2, 1, 5} add 1 + 2 + 1 = 4.
			total++;
			for (int j = 0; j < counts.length - 1; j++) {
				total += counts[j];
			}
			assertEquals("monsters after wave " + wave, total, made[0]);
		}
	}
}
