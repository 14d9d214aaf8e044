/*
 * Runs a survival-mode board that creates each wave's monsters on demand from the level tables
 * instead of prebuilding them. resetState loads the kinds and spawns the first wave at once, and
 * isWaveDue reports when the next wave may start.
 */
package unnamed;

import com.mg.smsgame.main.TileMap;

public class SurvivalBoard extends GameBoard {

	public SurvivalBoard(TileMap map, int worldId, int levelId) {
		super(map, worldId, levelId);
		// The board starts with timer set to 4.
		timer = 4;
	}

	public void resetState() {
		monsterKinds = GameTables.getMonsterKinds(worldId, levelId);
		spawnWave();
	}

	public boolean isWaveDue() {
		// A new wave is due only when frameCount has reached maxFrames, no monsters are alive and
		// autoSpawn is on.
		if (frameCount < maxFrames || liveMonsterCount > 0 || !autoSpawn) {
			return false;
		}
		return true;
	}

	public void spawnWave() {

		frameCount = 0;

		// wavesReleased selects the table entry, so each call reads the next one.
		waveKindCounts = GameTables.getWaveEntry(worldId, levelId, wavesReleased);
		for (int j = 0; j < monsterKinds.length; j++) {
			int count = 0;
			// the last monster type is spawned only once
			if (j < monsterKinds.length - 1) {
				count = waveKindCounts[j];
			} else {
				count = 1;
			}

			for (int k = 0; k < count; k++) {
				Monster monster = null;
				int lane = pickRandomLane(monsterKinds[j]);
				int x = view.leftImageWidth + 240 + RandomUtil.nextInt(10, 30);
				int y = lane * 35 + view.topImageHeight;
				monster = createMonster(monsterKinds[j], x, y, view);

				monster.lane = lane;
				lane = (lane + 5 - 1) % 5;
				// Monsters from waves 0 and 1 keep their default layer; later waves go on layer 0.
				if (wavesReleased > 1) {
					monster.setLayer(0);
				}
				if (rows == null) {
					rows = new MonsterList[5];
				}
				addMonster(monster);

			}
		}
		wavesReleased++;
	}

}
