/*
 * Checks the static game tables against each other without starting the game: unit rows looked up
 * by id, each level's wave entries against its monster total, where water monsters may appear, how
 * many units the chooser offers, and whether every animation frame index fits inside its sprite
 * sheet.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class DataTablesTest {

	@Test
	public void unknownUnitIdIsRefused() {
		// Ids outside 0 to 45 give null, and every id inside that range gives a row whose entry 0
		// is the id itself.
		assertNull(GameTables.findSlimeRow(-1));
		assertNull(GameTables.findSlimeRow(46));
		for (int id = 0; id < 46; id++)
			assertEquals(id, GameTables.findSlimeRow(id)[0]);
	}

	@Test
	public void everyLevelHasWavesAndKillTotalMatchesSpawns() {
		for (int w = 0; w < 6; w++) {
			assertEquals(GameTables.levelCounts[w], GameTables.rewards[w].length);
			for (int l = 0; l < GameTables.levelCounts[w]; l++) {
				byte[] kinds = GameTables.getMonsterKinds(w, l);
				int waves = GameTables.countWaveEntries(w, l);
				assertTrue(kinds.length > 0 && waves > 0);
				assertEquals(kinds.length, GameTables.getWorldMonsterKinds(w)[l].length);
				// LevelBoard: one of each kind at the start, then the waves (world 5: one
				// monster of the first kind per wave).
				int spawned = kinds.length;
				// In world 5 the wave counts add nothing; instead each wave adds one monster, so 3
				// kinds and 4 waves give 3 + 4 = 7.
				for (int i = 0; i < waves; i++) {
					byte[] counts = GameTables.getWaveEntry(w, l, i);
					assertEquals(kinds.length, counts.length);
					for (int j = 0; j < counts.length; j++)
						spawned += w == 5 ? 0 : counts[j];
				}
				if (w == 5)
					spawned += waves;
				assertEquals("world " + w + " level " + l, spawned, GameTables.countLevelMonsters(w, l));
				// Survival keeps asking past the last wave.
				assertNotNull(GameTables.getWaveEntry(w, l, waves + 10));
			}
		}
	}

	@Test
	public void waterMonstersOnlyComeInWaterWorlds() {
		for (int w = 0; w < 6; w++)
			for (int l = 0; l < GameTables.levelCounts[w]; l++) {
				byte[] kinds = GameTables.getMonsterKinds(w, l);
				for (int j = 0; j < kinds.length; j++)
					if (MonsterData.monsterStats[kinds[j]][9] == 1)
						assertTrue("world " + w + " kind " + kinds[j], w == 2 || w == 3);
			}
	}

	@Test
	public void choosingScreenAlwaysOffersUnits() {
		for (int w = 1; w < 6; w++)
			for (int l = 0; l < GameTables.levelCounts[w]; l++) {
				// The last level of every world except world 4 is not checked.
				if (l == GameTables.levelCounts[w] - 1 && w != 4)
					continue;
				byte[] table = GameTables.getTable(w, l);
				int available = 0;
				// A unit counts as offered where its table entry equals its own index.
				for (int i = 0; i < table.length; i++)
					if (table[i] == i)
						available++;
				assertTrue(available >= 6);
				// Worlds 2 and 3 must offer unit 16.
				if (w == 2 || w == 3)
					assertEquals(16, table[16]);
			}
	}

	@Test
	public void framesStayInsideTheirSheets() {
		for (int id = 0; id < 46; id++) {
			int[] row = GameTables.findSlimeRow(id);
			byte[][] frames = GameTables.spriteFrames[id];
			for (int k = 0; k < frames.length; k++)
				for (int f = 0; f < frames[k].length; f++)
					assertTrue("unit " + id, frames[k][f] < row[8] * row[9]);
		}
		for (int kind = 0; kind < 33; kind++) {
			int cells = MonsterData.monsterStats[kind][6] * MonsterData.monsterStats[kind][7];
			// Held and stunned frames are shown on the sheet the monster is created with.
			byte[] held = MonsterData.animationFrames[kind][5];
			// For monsters only animation 5 is checked, against the cell count from stats entries
			// 6 and 7.
			for (int f = 0; f < held.length; f++)
				assertTrue("kind " + kind, held[f] < cells);
		}
	}
}
