package unnamed;

import com.mg.smsgame.main.TileMap;

import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Board rules, on a LevelBoard board built as LevelScreen builds it; each update is one frame. */
public class BoardRulesTest {

	@BeforeClass
	public static void startGame() {
		GameDriver.startToMenu();
	}

	/** What BattleScreen.initWorld and loadMap do, then the frames that clear the preview monsters. */
	private static GameBoard board(int world, int level) {
		// Worlds 1 and 3 take phase 2 and every other world phase 1. It is set before the board is
		// built, as initWorld does.
		GameBoard.phase = world == 1 || world == 3 ? 2 : 1;
		// a dead monster may drop a diamond, which counts into the level's counter
		BattleScreen.cameraState = new AnimatedNumber();
		GameBoard b = new LevelBoard(new TileMap(world, level), world, level);
		b.clearPreviewMonsters = true;
		frames(b, 60);
		return b;
	}

	private static Monster monster(GameBoard b, int lane, int col) {
		// Cells are 30 px wide and 35 px high from the view's image edges. Lane 2, col 4 gives x =
		// leftImageWidth + 120 and y = topImageHeight + 70.
		Monster m = b.createMonster(1, b.view.leftImageWidth + col * 30, b.view.topImageHeight + lane * 35, b.view);
		m.setLayer(0);
		// the waves are on, as after the level's opening pause
		b.autoSpawn = true;
		b.addMonster(m);
		return m;
	}

	private static Slime place(GameBoard b, int id, int row, int col) {
		Slime s = b.createTile(id);
		// where BattleScreen.selectUnit puts the unit in hand
		s.setPosition(b.view.leftImageWidth + col * 30, b.view.topImageHeight + row * 35);
		// A refused placement fails here at the setup call, not later in the test's own asserts.
		assertTrue("place " + id + " at " + row + "," + col, b.placeTile(row, col, s));
		return s;
	}

	private static void frames(GameBoard b, int n) {
		for (int i = 0; i < n; i++) {
			b.update();
		}
	}

	private static int shots(GameBoard b) {
		int n = 0;
		// slimeShots keeps empty slots as null, so size() counts slots; only non-null entries are
		// live shots.
		for (int i = 0; i < b.slimeShots.size(); i++) {
			if (b.slimeShots.get(i) != null) {
				n++;
			}
		}
		return n;
	}

	@Test
	public void placingFollowsTerrainAndStackRules() {
		GameBoard b = board(2, 0); // rows 1 and 3 are water
		place(b, 0, 0, 0);
		assertFalse("occupied cell", b.placeTile(0, 0, b.createTile(5)));
		assertFalse("land unit on water", b.placeTile(1, 0, b.createTile(0)));
		assertFalse("raft on land", b.placeTile(0, 1, b.createTile(16)));
		// The raft goes on water first; land unit 0 then stacks on it, with the raft in slotFirst
		// and the unit in slotMain.
		place(b, 16, 1, 0);
		Slime onRaft = place(b, 0, 1, 0);
		assertTrue(b.cells[1][0].slotMain == onRaft && b.cells[1][0].slotFirst.type == 16);
		// upgrades: 40 only on 1, never alone; 44 only on 21
		assertFalse("40 alone", b.placeTile(2, 0, b.createTile(40)));
		place(b, 1, 2, 0);
		assertFalse("44 on 1", b.placeTile(2, 0, b.createTile(44)));
		place(b, 40, 2, 0);
		assertEquals(40, b.cells[2][0].slotMain.type);
	}

	@Test(timeout = 20000)
	public void waterMonsterGetsAWaterLane() {
		// The timeout turns a lane search that never ends into a failure instead of a stuck build.
		int lane = board(2, 0).pickRandomLane(11); // water in lanes 1 and 3
		assertTrue("lane " + lane, lane == 1 || lane == 3);
		lane = board(0, 2).pickRandomLane(11); // no water lane: any lane, no hang
		assertTrue("lane " + lane, lane >= 0 && lane < 5);
	}

	@Test
	public void shooterHitsTheFirstMonsterInItsReach() {
		int[] shooters = {0, 34}; // straight shot, lobbed shot
		for (int k = 0; k < shooters.length; k++) {
			GameBoard b = board(0, 2);
			place(b, shooters[k], 2, 0);
			Monster first = monster(b, 2, 4);
			Monster behind = monster(b, 2, 7);
			Monster otherLane = monster(b, 1, 4);
			int hp = first.getTotalHp();
			// The loop stops at the first hit or after 400 frames, whichever comes first.
			for (int i = 0; i < 400 && first.getTotalHp() == hp; i++) {
				b.update();
			}
			assertTrue("first monster hurt by " + shooters[k], first.getTotalHp() < hp);
			// All three monsters are kind 1, so they share the starting hp the first one had.
			assertEquals(hp, behind.getTotalHp());
			assertEquals(hp, otherLane.getTotalHp());
		}
		// night shooter 10 reaches 4 columns: a monster 7 columns off draws no shot
		GameBoard b2 = board(1, 2);
		place(b2, 10, 3, 0);
		monster(b2, 3, 7);
		frames(b2, 150);
		assertEquals(0, shots(b2));
	}

	@Test
	public void fullShotListRefusesAShot() {
		GameBoard b = board(0, 2);
		ActorList shots = new ActorList();
		// Every add up to capacity must succeed; only the next one is refused, and size stays at
		// capacity.
		for (int i = 0; i < shots.capacity; i++) {
			assertTrue(shots.add(new PathMover(b, 0, 0, (byte) 1, 1, 1, b.view, 0, 0, 10, 50)));
		}
		assertFalse(shots.add(new PathMover(b, 0, 0, (byte) 1, 1, 1, b.view, 0, 0, 10, 50)));
		assertEquals(shots.capacity, shots.size());
	}

	@Test
	public void effectsReadBackWhatTheyWrote() {
		GameBoard b = board(0, 2);
		byte[] buf = new byte[100];
		ExplosionEffect blast = new ExplosionEffect(0, 0, b);
		blast.setTarget(40, 70);
		int end = blast.writeState(buf, 0);
		ExplosionEffect read = new ExplosionEffect(0, 0, b);
		// readState must end where writeState ended, so records can follow one another in one
		// buffer.
		assertEquals(end, ((Effect) read).readState(buf, 0));
		assertEquals(70, read.targetY);
		// a locked open cell read into a solid one
		CellEffect cell = new CellEffect(0, 0, b.view, 0, 0);
		cell.setSolid(false);
		cell.locked = true;
		end = cell.saveState(buf, 0);
		CellEffect cellRead = new CellEffect(0, 0, b.view, 0, 0);
		assertEquals(end, cellRead.loadState(buf, 0));
		assertTrue(cellRead.locked);
		assertFalse(cellRead.isSolid());
	}

	@Test
	public void producerAddsGoldAndMonsterEatsUnit() {
		GameBoard b = board(0, 2);
		// Gold starts at 0 and the loop ends on its first change, so 25 is what one drop adds.
		BattleScreen.gold = 0;
		place(b, 1, 0, 0);
		for (int i = 0; i < 1000 && BattleScreen.gold == 0; i++) {
			b.update();
		}
		assertEquals(25, BattleScreen.gold);
		// a coin that lands takes no frame from the coin after it
		GoldSlime landed = new GoldSlime(100, 0), next = new GoldSlime(100, 0);
		// The first coin is disabled only after both are queued. One update must still move the
		// second coin past y 0.
		next.setActive(false);
		b.addCoin(landed);
		b.addCoin(next);
		landed.setEnabled(false);
		b.update();
		assertTrue("next coin moved", next.getY() > 0);
		place(b, 1, 2, 5);
		Monster m = monster(b, 2, 6);
		for (int i = 0; i < 2000 && b.cells[2][5].slotMain != null; i++) {
			b.update();
		}
		assertNull("eaten", b.cells[2][5].slotMain);
		assertTrue(m.getTotalHp() > 0);
	}

	@Test
	public void wallBlocksAndBombExplodes() {
		GameBoard b = board(0, 2);
		Slime wall = place(b, 3, 2, 3);
		int hp = wall.hp;
		Monster m = monster(b, 2, 4);
		frames(b, 300);
		// The monster starts at col 4, right of the wall at col 3; staying to its right after 300
		// frames means it never passed.
		assertTrue("stopped at the wall", m.getX() > wall.getX());
		assertTrue("eating it", wall.hp < hp);
		GameBoard b2 = board(0, 2);
		Monster a = monster(b2, 2, 4);
		Monster diagonal = monster(b2, 1, 4);
		Monster far = monster(b2, 0, 6);
		// The bomb lands after the monsters. The same-lane and diagonal neighbours die; lane 0,
		// col 6 is out of its reach.
		place(b2, 2, 2, 3);
		frames(b2, 100);
		assertEquals(0, a.getTotalHp());
		assertEquals(0, diagonal.getTotalHp());
		assertTrue(far.getTotalHp() > 0);
	}

	@Test
	public void blockerLetsGoOfA3HpMonsterAndGrabsItLater() {
		GameBoard b = board(0, 2);
		place(b, 6, 2, 0);
		Monster m = monster(b, 2, 1);
		// This leaves the monster with exactly 3 hp.
		m.takeDamage(m.getTotalHp() - 3);
		frames(b, 60);
		assertTrue("let go", m.getEnabled());
		m.takeDamage(1); // a shot
		frames(b, 60);
		assertFalse("grabbed", m.getEnabled());
	}

	@Test
	public void nightUnitSleepsByDayUntilWoken() {
		GameBoard day = board(2, 0);
		Slime s = place(day, 8, 0, 0);
		assertEquals(5, s.getLayer());
		monster(day, 0, 3);
		frames(day, 150);
		assertEquals(0, shots(day));
		// Unit 35 goes onto the cell the sleeping unit 8 already holds.
		place(day, 35, 0, 0);
		for (int i = 0; i < 300 && shots(day) == 0; i++) {
			day.update();
		}
		assertTrue("woken, it shoots", shots(day) > 0);
	}
}
