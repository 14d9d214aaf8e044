package unnamed;

import java.lang.reflect.Field;
import java.util.Random;

import org.junit.BeforeClass;
import org.junit.Test;

import com.mg.smsgame.main.TileMap;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Monsters, shots and effects in a save: the board of a running level, with
 * monsters made as LevelBoard.spawnWave makes them, a shot in flight and effects handed on as the
 * units do, comes back the same from GameBoard.saveGame and loadGame, as LevelScreen restores it.
 */
public class MonsterJobTest {

	/**
	 * Counts the monsters in all five lanes. A lane whose list is null counts as empty, and null
	 * slots inside a list are skipped.
	 */
	static int monsterCount(GameBoard board) {
		int n = 0;
		for (int r = 0; r < 5; r++) {
			for (int i = 0; board.rows[r] != null && i < board.rows[r].size(); i++) {
				n += board.rows[r].get(i) != null ? 1 : 0;
			}
		}
		return n;
	}

	/**
	 * Places a monster at column col of lane lane, with cells 30 wide and 35 high. For example,
	 * col 7 in lane 3 gives x = leftImageWidth + 210 and y = topImageHeight + 105. Layer 0 is set
	 * before the monster is added.
	 */
	static Monster monster(LevelScreen level, int type, int lane, int col) {
		Monster m = level.battlefield.createMonster(type, level.grid.leftImageWidth + col * 30, lane * 35 + level.grid.topImageHeight, level.grid);
		m.setLayer(0);
		level.battlefield.addMonster(m);
		return m;
	}

	/**
	 * These are the record ids compared across the save round trip. An absent record reads as
	 * null, so a record missing on one side also fails the comparison.
	 */
	static final int[] RECORDS = {4, 6, 7, 8, 10, 12, 17};

	static byte[][] records() {
		byte[][] r = new byte[RECORDS.length][];
		for (int i = 0; i < r.length; i++) {
			r[i] = RecordCache.contains(GameState.levelStore, RECORDS[i]) ? RecordCache.get(GameState.levelStore, RECORDS[i]) : null;
		}
		return r;
	}

	/**
	 * Writes one entry per monster: lane, type, x, y, layer and total hp, in lane order and then
	 * list order. The equality check below therefore also needs loadGame to keep each lane's
	 * order.
	 */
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

	@BeforeClass
	public static void start() {
		// the game runs four times as fast
		GameConfig.frameTime = 10;
		GameDriver.startToMenu();
	}

	@Test
	public void boardWithMonstersShotsAndEffectsComesBackFromASave() {
		GameDriver.press(GameDriver.FIRE);
		GameDriver.waitForScreen(14, 10000);
		PauseResumeJobTest.storyToMap();
		final LevelScreen level = PauseResumeJobTest.mapToBattle();
		final GameBoard board = level.battlefield;
		// the start monsters shown at the right edge fade out first
		GameDriver.waitFor("the start monsters gone", new GameDriver.Condition() {
			public boolean holds() {
				return monsterCount(board) == 0;
			}
		}, 10000);
		// the in-game menu stops the board, so it can be set up from here; a shooter as BattleScreen.placeSelectedUnit places it
		GameDriver.press(GameDriver.FIRE);
		// The open menu stops the board, so the shooter and monsters placed next are not moved
		// before the shot check.
		assertTrue(level.menuOpen);
		Slime shooter = board.createTile(0);
		shooter.setPosition(level.grid.leftImageWidth, level.grid.topImageHeight + 3 * 35);
		// placeTile answers false if the cell cannot take the unit, and the rest of the test needs
		// the shooter in lane 3.
		assertTrue(board.placeTile(3, 0, shooter));
		monster(level, 1, 3, 7);
		monster(level, 3, 1, 7);
		// Down, then the left soft key, lets the board run until the shooter's shot is in the air.
		// FIRE then stops it again.
		GameDriver.press(GameDriver.DOWN);
		GameDriver.press(GameDriver.SOFT_LEFT);
		GameDriver.waitFor("a shot in flight", new GameDriver.Condition() {
			public boolean holds() {
				for (int i = 0; i < board.slimeShots.size(); i++) {
					if (board.slimeShots.get(i) != null) {
						return true;
					}
				}
				return false;
			}
		}, 10000);
		GameDriver.press(GameDriver.FIRE);
		assertTrue(level.menuOpen);
		// effects as Stunner and AreaSkill hand them to the board
		Effect rings = new OrbitEffect(150, 100);
		// Sets the position with moveTo as well as in the constructor, so the position in the save
		// is the one set here.
		rings.moveTo(150, 100);
		rings.setEnabled(true);
		board.addEffect(rings);
		FlashEffect flash = new FlashEffect(190, 120, board);
		flash.setTarget(2, 5);
		flash.moveTo(190, 120);
		flash.setEnabled(true);
		board.addEffect(flash);

		// Taken before saveGame, so any change the save makes to the board shows up as a mismatch.
		String before = monsters(board);
		board.saveGame();
		byte[][] saved = records();
		// saved[1] and saved[2] are records 6 and 7. A missing record is null here and ends the
		// test with an exception, not an assertion.
		assertTrue(saved[1].length > 4 && saved[2].length > 0);
		// as LevelScreen.loadMap restores it
		LevelBoard restored = new LevelBoard(level.grid, level.worldId, level.levelId);
		restored.loadGame();
		assertEquals(before, monsters(restored));
		// Saving the restored board must write the same bytes in every record. This catches state
		// that loadGame drops even when the monster lines match.
		restored.saveGame();
		byte[][] again = records();
		for (int i = 0; i < RECORDS.length; i++) {
			assertArrayEquals("record " + RECORDS[i], saved[i], again[i]);
		}
		GameDriver.assertNoErrors();
	}

	/** Lanes, summons and hit boxes, on a world 2 board (water in lanes 1 and 3) as BoardRulesTest builds one. */
	@Test
	public void monstersKeepToTheLanesAndTheirHitBoxes() throws Exception {
		// Static phase and camera state are set by hand because no screen runs this board.
		GameBoard.phase = 1;
		BattleScreen.cameraState = new AnimatedNumber();
		TileMap map = new TileMap(2, 1);
		// at column 0 only lane 1 is water
		map.tiles[3][0] = 0;
		GameBoard b = new LevelBoard(map, 2, 1);
		b.clearPreviewMonsters = true;
		int left = map.leftImageWidth, top = map.topImageHeight;
		// a monster below the last lane falls back to lane 0 and can change lanes
		Monster low = b.createMonster(1, left + 7 * 30, top + 5 * 35, map);
		b.addMonster(low);
		low.moveToLane(2);
		assertEquals(2, low.getLane());
		// in lane 4, with water in lane 3, unit 36 has no lane to send a monster to: it stuns it
		Slime emitter = b.createTile(36);
		emitter.setPosition(left + 5 * 30, top + 4 * 35);
		assertTrue(b.placeTile(4, 5, emitter));
		Monster stopped = b.createMonster(1, left + 5 * 30, top + 4 * 35, map);
		stopped.setLayer(0);
		stopped.onCollide(emitter);
		assertEquals(7, stopped.getLayer());
		// a spawner in lane 2 has three slots; the third goes to the free lane below
		MinionSpawner spawner = (MinionSpawner) b.createMonster(9, left + 4 * 30, top + 2 * 35, map);
		b.addMonster(spawner);
		spawner.setLayer(9);
		// With layer 9 and frameIndex 3, updateSpecial makes the spawner summon its minions.
		spawner.frameIndex = 3;
		spawner.updateSpecial();
		assertEquals(3, spawner.minions.length);
		assertEquals(3, spawner.minions[2].getLane());
		// an activated monster 21 keeps its mirrored box from tick to tick
		Monster21 monster21 = (Monster21) b.createMonster(21, left + 30, top + 35, map);
		monster21.setLayer(9);
		monster21.frameIndex = monster21.lastFrame;
		monster21.updateSpecial();
		int boxX = monster21.boxX;
		// Checked over two ticks, so a box that flips back and forth from tick to tick also fails.
		monster21.updateIdle();
		assertEquals(boxX, monster21.boxX);
		monster21.updateIdle();
		assertEquals(boxX, monster21.boxX);
		// the boss in lane 3 (2000 hp) shoots into lanes 4 and 0, and its summons wrap past lane 4
		Monster boss = b.createMonster(29, left + 6 * 30, top + 3 * 35, map);
		b.addMonster(boss);
		boss.setLayer(9);
		boss.frameIndex = boss.lastFrame;
		boss.updateSpecial();
		// The boss's shot reaches lane 0 from lane 3, as the comment above says.
		assertNotNull(b.rows[0].findByType(30));
		// RandomUtil's private static generator is replaced by reflection. The finally block puts
		// it back, so later tests get the original generator.
		Field dice = RandomUtil.class.getDeclaredField("random");
		dice.setAccessible(true);
		Object was = dice.get(null);
		// every throw the highest: the summons start in lane 4
		dice.set(null, new Random() {
			public int nextInt(int n) {
				// nextInt(n) ranges over 0 to n - 1, so this always returns the top of the range.
				return n - 1;
			}
		});
		try {
			boss.setLayer(50);
			boss.frameIndex = boss.lastFrame;
			boss.frameTick = 0;
			boss.update();
		} finally {
			dice.set(null, was);
		}
		// Type 16 in lane 0 shows that summons starting in lane 4 wrap round to lane 0.
		assertNotNull(b.rows[0].findByType(16));
		GameDriver.assertNoErrors();
	}
}
