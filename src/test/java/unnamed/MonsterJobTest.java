package unnamed;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Jobs 8 and 9 (monsters, project issue 6): on the board of a running level, monsters made as
 * BattleScreen2.onTick makes them walk, eat, are shot and die, survive a save, and lose the level.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MonsterJobTest {

	static BattleScreen level;
	static GameBoard board;
	static int[] lanes = new int[5];

	/** New game -> story -> world map -> Play -> guide? No -> battle of world 1, level 1. */
	@BeforeClass
	public static void startLevel() {
		GameDriver.startToMenu();
		GameDriver.press(GameDriver.FIRE);
		GameDriver.waitForScreen(14, 10000);
		GameDriver.waitFor("world map", new GameDriver.Condition() {
			public boolean holds() {
				GameDriver.press(GameDriver.SOFT_RIGHT);
				return GameDriver.screenId() == 5;
			}
		}, 40000);
		GameDriver.waitFor("guide question", new GameDriver.Condition() {
			public boolean holds() {
				GameDriver.press(GameDriver.FIRE);
				return GameDriver.topDialog() != null;
			}
		}, 10000);
		GameDriver.press(GameDriver.SOFT_RIGHT);
		GameDriver.waitForScreen(4, 20000);
		level = (BattleScreen) GameDriver.current();
		// the start monsters shown at the right edge are faded out when the battle begins
		GameDriver.waitFor("battle without the start monsters", new GameDriver.Condition() {
			public boolean holds() {
				return level.state == -1 && monsterCount() == 0;
			}
		}, 30000);
		board = level.battlefield;
		// monsters meet units once the level's opening pause (pauseFrames) has run out
		level.pauseCounter = level.pauseFrames;
		GameDriver.waitFor("first wave", new GameDriver.Condition() {
			public boolean holds() {
				return board.autoSpawn && monsterCount() > 0;
			}
		}, 5000);
		// the lanes the first wave left free: a monster added behind one at the right edge is put after it
		for (int r = 0, n = 0; r < 5; r++) {
			if (board.rows[r] == null || board.rows[r].get(0) == null) {
				lanes[n++] = r;
			}
		}
		GameDriver.assertNoErrors();
	}

	static int monsterCount() {
		int n = 0;
		for (int r = 0; r < 5; r++) {
			for (int i = 0; level.battlefield.rows[r] != null && i < level.battlefield.rows[r].size(); i++) {
				n += level.battlefield.rows[r].get(i) != null ? 1 : 0;
			}
		}
		return n;
	}

	/** The in-game menu stops the board, so it can be set up from here. */
	static void pause() {
		GameDriver.press(GameDriver.FIRE);
		assertTrue(level.menuOpen);
	}

	static void resume() {
		GameDriver.press(GameDriver.DOWN);
		GameDriver.press(GameDriver.SOFT_LEFT);
		assertTrue(!level.menuOpen);
	}

	static Slime unit(int row, int col) {
		Slime s = board.createTile(0);
		s.setPosition(level.grid.leftImageWidth + col * 30, level.grid.topImageHeight + row * 35);
		assertTrue(board.placeTile(row, col, s));
		return s;
	}

	static Monster monster(int type, int lane, int x) {
		Monster m = board.createMonster(type, x, lane * 35 + level.grid.topImageHeight, level.grid);
		m.setLayer(0);
		board.addMonster(m);
		return m;
	}

	static int cellX(int col) {
		return level.grid.leftImageWidth + col * 30;
	}

	@Test
	public void a_monsterWalksStopsEatsTheUnitInItsCellIsShotAndDies() {
		pause();
		final int lane = lanes[0];
		final Slime food = unit(lane, 2);
		unit(lane, 1);
		final Monster m = monster(1, lane, cellX(3) - 3);
		final int x0 = m.getX(), hp0 = m.getTotalHp(), health = food.damage;
		resume();
		GameDriver.waitFor("monster walks left", new GameDriver.Condition() {
			public boolean holds() {
				return m.getX() < x0;
			}
		}, 5000);
		GameDriver.waitFor("monster stops to eat", new GameDriver.Condition() {
			public boolean holds() {
				return m.getLayer() == 8;
			}
		}, 10000);
		assertEquals(2, m.computeColumn());
		final int xEating = m.getX();
		GameDriver.waitFor("unit bitten", new GameDriver.Condition() {
			public boolean holds() {
				return food.damage < health;
			}
		}, 10000);
		assertTrue(m.getX() == xEating || m.getLayer() != 8);
		GameDriver.waitFor("monster shot", new GameDriver.Condition() {
			public boolean holds() {
				return m.getTotalHp() < hp0;
			}
		}, 10000);
		GameDriver.waitFor("monster dead and gone", new GameDriver.Condition() {
			public boolean holds() {
				return board.rows[lane].indexOf(m) < 0;
			}
		}, 20000);
		assertTrue(m.getTotalHp() <= 0);
		assertEquals(-1, level.state);
		GameDriver.assertNoErrors();
	}

	static final int[] RECORDS = {4, 6, 7, 8, 10, 12, 17};

	static byte[][] records() {
		byte[][] r = new byte[RECORDS.length][];
		for (int i = 0; i < r.length; i++) {
			r[i] = RecordCache.contains(GameState.levelStore, RECORDS[i]) ? RecordCache.get(GameState.levelStore, RECORDS[i]) : null;
		}
		return r;
	}

	static String monsters(GameBoard g) {
		StringBuffer sb = new StringBuffer();
		for (int r = 0; r < 5; r++) {
			for (int i = 0; g.rows[r] != null && i < g.rows[r].size(); i++) {
				Monster m = g.rows[r].get(i);
				if (m != null) {
					sb.append(r).append(':').append(m.typeId).append(',').append(m.getX()).append(',').append(m.getY())
							.append(',').append(m.getLayer()).append(',').append(m.getTotalHp()).append(' ');
				}
			}
		}
		return sb.toString();
	}

	@Test
	public void b_boardWithMonstersShotsAndEffectsComesBackFromASave() {
		pause();
		unit(lanes[1], 0);
		monster(1, lanes[1], cellX(7));
		monster(3, lanes[2], cellX(7));
		resume();
		GameDriver.waitFor("a shot in flight", new GameDriver.Condition() {
			public boolean holds() {
				for (int i = 0; i < board.flyers.size(); i++) {
					if (board.flyers.get(i) != null) {
						return true;
					}
				}
				return false;
			}
		}, 10000);
		pause();
		// effects as BonusSpawner and AreaSkill hand them to the board
		Effect rings = new OrbitEffect(cellX(4), 100);
		rings.moveTo(cellX(4), 100);
		rings.setEnabled(true);
		board.addHandler(rings);
		FlashEffect flash = new FlashEffect(cellX(5), 120, board);
		flash.setTarget(2, 5);
		flash.moveTo(cellX(5), 120);
		flash.setEnabled(true);
		board.addHandler(flash);

		String before = monsters(board);
		board.saveGame();
		byte[][] saved = records();
		assertTrue(saved[1].length > 4 && saved[2].length > 0);
		// as LevelScreen.loadMap restores it
		BattleScreen2 restored = new BattleScreen2(level.grid, level.worldId, level.levelId);
		restored.loadGame();
		assertEquals(before, monsters(restored));
		restored.saveGame();
		byte[][] again = records();
		for (int i = 0; i < RECORDS.length; i++) {
			assertArrayEquals("record " + RECORDS[i], saved[i], again[i]);
		}
		restored.loadGame();
		resume();
		GameDriver.assertNoErrors();
	}

	@Test
	public void c_monsterAtTheLeftEdgeLosesTheLevel() {
		pause();
		final Monster m = monster(1, lanes[3], level.grid.leftImageWidth - 15);
		resume();
		GameDriver.waitFor("loss dialog", new GameDriver.Condition() {
			public boolean holds() {
				return GameDriver.topDialog() != null;
			}
		}, 15000);
		assertEquals(-5, level.state);
		assertTrue(GameBoard.bossMode && m.getX() <= level.grid.leftImageWidth - 20);
		GameDriver.assertNoErrors();
	}
}
