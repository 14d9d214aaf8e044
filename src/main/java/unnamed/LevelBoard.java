/*
 * Runs a level-mode board: it prebuilds each wave's monsters from the level tables, releases one
 * wave per spawnWave call, and picks which kill numbers yield item and drop rewards. The
 * constructor fills waves. resetState reloads the kinds and counters, spawns the starting monsters
 * and picks the drop kills. spawnWave then moves waves[wavesReleased] onto the board until
 * wavesReleased reaches waveCount, when it raises the shared wavesOver flag. saveGame writes the
 * board counters to record 10 and the coins to record 4; loadGame reads them back and deletes
 * record 10, so a saved state is restored once.
 */
package unnamed;

import com.mg.smsgame.main.TileMap;

import javax.microedition.lcdui.Graphics;

public class LevelBoard extends GameBoard {

	/**
	 * Static, so every board shares it; spawnWave sets it once all waves are out and resetState
	 * clears it.
	 */
	public static boolean wavesOver = false;
	/**
	 * One prebuilt list per wave entry; spawnWave nulls an entry after releasing it, and in world
	 * 5 every entry after the first stays null.
	 */
	public MonsterList[] waves;
	/**
	 * Number of wave entries for the level; once wavesReleased reaches it, spawnWave releases
	 * nothing more.
	 */
	public int waveCount;

	public LevelBoard(TileMap map, int worldId, int levelId) {
		super(map, worldId, levelId);

		waves = new MonsterList[GameTables.countWaveEntries(worldId, levelId)];

		for (int i = 0; i < waves.length; i++) {
			waves[i] = new MonsterList(this);
			int waveRow;
			// waveKindCounts is overwritten for each wave, so after the loop it holds the last
			// wave's entry, or the first one in world 5.
			waveKindCounts = GameTables.getWaveEntry(worldId, levelId, i);
			// In world 5 the constructor returns early and leaves the remaining waves null. spawnWave
			// spawns monsters directly for that world and never reads these lists.
			if (worldId == 5) {
				return;
			}

			for (int j = 0; j < monsterKinds.length; j++) {
				// waveKindCounts[j] gives how many monsters of type monsterKinds[j] appear in wave i.
				for (int k = 0; k < waveKindCounts[j]; k++) {
					Monster monster = null;
					int lane = pickRandomLane(monsterKinds[j]);
					// Waiting monsters start 240 pixels right of the left image plus a random
					// offset from RandomUtil.nextInt(10, 30); each lane is 35 pixels tall, so lane
					// 2 puts y 70 pixels below the top image.
					int x = map.leftImageWidth + 240 + RandomUtil.nextInt(10, 30);
					int y = lane * 35 + map.topImageHeight;

					monster = createMonster(monsterKinds[j], x, y, map);
					if (monsterKinds[j] != 29) {
						waveRow = (lane + 5 - 1) % 5;
					} else {
						waveRow = (lane + 5 - 1) % 4;
					}

					// Waiting monsters sit on layer 4; spawnWave moves each one to layer 0 as it
					// adds it to the board.
					monster.setLayer(4);
					waves[i].addToSlot(monster);
				}
			}
		}
	}

	public void loadGame() {
		// The base state is loaded before this board's own record and coins.
		super.loadGame();
		loadState();
		loadCoins();
	}

	public void saveGame() {
		// The board's own counters are written before the base save, and the coins after it.
		saveState();
		super.saveGame();
		saveCoins();

	}

	public boolean isItemReceived() {
		return itemReceived;
	}

	public void saveState() {

		// The layout must be read back field for field by loadState. Ints take 4 bytes each from
		// ByteUtil.intToBytes, booleans take one byte, and each byte array is preceded by one
		// length byte. With 3 monster kinds and 3 wave counts the record is 45 + 3 + 3 = 51 bytes.
		// The 3000 byte buffer only bounds the record, since just the first position bytes are
		// stored.
		int position = 0;
		byte[] bytes = new byte[3000];

		System.arraycopy(ByteUtil.intToBytes(frameCount), 0, bytes, position, 4);
		position += 4;
		bytes[position++] = Monster.boolToByte(clearPreviewMonsters);
		System.arraycopy(ByteUtil.intToBytes(liveMonsterCount), 0, bytes, position, 4);
		position += 4;
		System.arraycopy(ByteUtil.intToBytes(killCount), 0, bytes, position, 4);
		position += 4;
		System.arraycopy(ByteUtil.intToBytes(spawnedCount), 0, bytes, position, 4);
		position += 4;
		// The length byte lets loadState size monsterKinds before copying into it.
		bytes[position++] = (byte) monsterKinds.length;
		System.arraycopy(monsterKinds, 0, bytes, position, monsterKinds.length);
		position += monsterKinds.length;

		bytes[position++] = (byte) waveKindCounts.length;
		System.arraycopy(waveKindCounts, 0, bytes, position, waveKindCounts.length);
		position += waveKindCounts.length;

		bytes[position++] = Monster.boolToByte(autoSpawn);

		System.arraycopy(ByteUtil.intToBytes(phase), 0, bytes, position, 4);
		position += 4;

		System.arraycopy(ByteUtil.intToBytes(waveCount), 0, bytes, position, 4);
		position += 4;

		System.arraycopy(ByteUtil.intToBytes(wavesReleased), 0, bytes, position, 4);
		position += 4;

		bytes[position++] = Monster.boolToByte(monsterBrokeThrough);

		System.arraycopy(ByteUtil.intToBytes(timer), 0, bytes, position, 4);
		position += 4;

		System.arraycopy(ByteUtil.intToBytes(spawnTimer), 0, bytes, position, 4);
		position += 4;

		System.arraycopy(ByteUtil.intToBytes(spawnInterval), 0, bytes, position, 4);
		position += 4;

		// Only the used prefix goes into record 10, which is then flushed at once.
		RecordCache.put(GameState.levelStore, 10, bytes, 0, position);
		RecordCache.flush(GameState.levelStore);
	}

	public void loadState() {
		// Without record 10 every field keeps the value it had before this call.
		if (RecordCache.contains(GameState.levelStore, 10)) {

			int position = 0;
			// Reads must follow saveState's order exactly; moving one read misaligns every later
			// field.
			byte[] bytes = RecordCache.get(GameState.levelStore, 10);
			frameCount = ByteUtil.readInt(bytes, position);
			position += 4;
			this.clearPreviewMonsters = Monster.byteToBool(bytes[position++]);
			liveMonsterCount = ByteUtil.readInt(bytes, position);
			position += 4;
			killCount = ByteUtil.readInt(bytes, position);
			position += 4;
			spawnedCount = ByteUtil.readInt(bytes, position);
			position += 4;
			byte length = bytes[position++];
			monsterKinds = new byte[length];
			System.arraycopy(bytes, position, monsterKinds, 0, monsterKinds.length);
			position += length;

			length = bytes[position++];
			waveKindCounts = new byte[length];
			System.arraycopy(bytes, position, waveKindCounts, 0, waveKindCounts.length);
			position += length;

			this.autoSpawn = Monster.byteToBool(bytes[position++]);

			phase = ByteUtil.readInt(bytes, position);
			position += 4;
			waveCount = ByteUtil.readInt(bytes, position);
			position += 4;
			wavesReleased = ByteUtil.readInt(bytes, position);
			position += 4;
			monsterBrokeThrough = Monster.byteToBool(bytes[position++]);
			timer = ByteUtil.readInt(bytes, position);
			position += 4;
			spawnTimer = ByteUtil.readInt(bytes, position);
			position += 4;

			spawnInterval = ByteUtil.readInt(bytes, position);
			position += 4;
			// The record is deleted after reading, so a later loadGame with no new save leaves
			// these fields untouched.
			RecordCache.remove(GameState.levelStore, 10);
			RecordCache.flush(GameState.levelStore);
		}
	}

	public void resetState() {
		super.resetState();
		// monsterKinds is reloaded before spawnStartMonsters, which makes one monster per entry.
		monsterKinds = GameTables.getMonsterKinds(worldId, levelId);
		this.waveCount = GameTables.countWaveEntries(worldId, levelId);
		wavesReleased = 0;
		monsterBrokeThrough = false;
		wavesOver = false;

		// When record 12 is present, the starting monsters are not spawned at all.
		if (!RecordCache.contains(GameState.levelStore, 12)) {
			spawnStartMonsters();
		}
		timer = 0;

		gifts = new GiftList(view);

		// Set before pickDropKills, which bounds its random kill numbers by getTotalMonsters().
		totalMonsters = GameTables.countLevelMonsters(worldId, levelId);
		pickDropKills();
		// A world's last level gets a fixed threshold: 50 in world 5 and 1475 in the others.
		if (levelId == GameTables.levelCounts[worldId] - 1) {
			switch (worldId) {
			case 5:
				maxFrames = 50;
				break;
			default:
				maxFrames = 1475;
				break;
			}
		}
	}

	public void update() {
		// An OutOfMemoryError during the frame is logged and swallowed so the game loop keeps
		// running; if the base update throws, gifts are not updated that frame.
		try {
			super.update();
			if (gifts != null) {
				gifts.update();
			}
		} catch (OutOfMemoryError e) {
			System.out.println("================================OutOfMemoryError update==============");
			e.printStackTrace();
		}
	}

	public void updateRow(int row) {

		super.updateRow(row);
		// When the flag is set, killAll runs on each existing row. spawnedCount then ends at 0 and
		// the flag is cleared, so later calls do nothing extra.
		if (clearPreviewMonsters) {
			for (int i = 0; i < 5; i++) {
				if (rows[i] != null) {
					rows[i].killAll();
					spawnedCount--;
				}
			}
			spawnedCount = 0;
			clearPreviewMonsters = false;
			return;
		}
	}

	public void spawnStartMonsters() {
		// Creates one monster per entry in monsterKinds, each at the map's right edge in a random
		// lane.
		for (int i = 0; i < monsterKinds.length; i++) {
			Monster monster = null;
			int lane = 0;
			// Types 29 and 32 draw from the narrower nextInt(0, 3) range; all other types draw
			// from nextInt(0, 4).
			if (monsterKinds[i] == 29 || monsterKinds[i] == 32) {
				lane = RandomUtil.nextInt(0, 3);
			} else {
				lane = RandomUtil.nextInt(0, 4);
			}

			try {
				int x = view.leftImageWidth + view.mapWidth;
				int y = lane * 35 + view.topImageHeight;
				// A monster whose lane is not clear at the edge starts 50 pixels further right.
				if (!isLaneClear(lane, x)) {
					x += 50;
				}
				monster = createMonster(monsterKinds[i], x, y, view);
				// Every type except 29, 32 and 28 is moved right by its width less offsetX; for
				// example, width 40 and offsetX 10 move it 30 pixels.
				if (monster.typeId != 29 && monster.typeId != 32 && monster.typeId != 28) {
					monster.setPosition(monster.getX() + monster.getWidth() - monster.offsetX, monster.getY());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// rows is created with five lanes on first use, before addMonster needs it.
			if (rows == null) {
				rows = new MonsterList[5];
			}
			addMonster(monster);
		}
	}

	public void spawnWave() {

		try {
			// frameCount restarts on every call, including the call that finds no waves left.
			frameCount = 0;

			// Once every wave is out, the call only raises wavesOver and does not advance
			// wavesReleased past waveCount.
			if (wavesReleased >= waveCount) {
				wavesOver = true;
				return;
			}

			if (worldId != 5) {

				// Null members are skipped; each monster leaves the waiting layer for layer 0 as
				// it joins the board.
				for (int j = 0; j < waves[wavesReleased].size(); j++) {
					if (waves[wavesReleased].get(j) != null) {
						waves[wavesReleased].get(j).setLayer(0);
						addMonster(waves[wavesReleased].get(j));
					}
				}
				// Clearing the slot means each wave is released only once and its list is no
				// longer referenced.
				waves[wavesReleased] = null;
			} else {
				// World 5 has no prebuilt lists, so each call creates a single monster of the
				// first kind in a lane from RandomUtil.nextInt(4).
				int lane = RandomUtil.nextInt(4);
				int x = view.leftImageWidth + 240 + RandomUtil.nextInt(10, 30);
				int y = lane * 35 + view.topImageHeight;
				addMonster(createMonster(monsterKinds[0], x, y, view));
			}
			wavesReleased++;

			System.out.println("======================***********************************************  " + wavesReleased);
		} catch (OutOfMemoryError e) {
			System.out.println("===========OutOfMemoryError=================" + wavesReleased + ",   " + waves.length + "   ,   " + waveCount);
			e.printStackTrace();
		}
	}

	private void loadCoins() {
		// Coins come from record 4, which saveCoins writes.
		if (RecordCache.contains(GameState.levelStore, 4)) {
			byte[] bytes = RecordCache.get(GameState.levelStore, 4);
			int offset = 0;
			// Each load call returns the offset after the coin it read. The loop goes on until
			// the record is used up.
			while (offset < bytes.length) {
				GoldSlime coin = new GoldSlime();
				offset = coin.load(bytes, offset);
				addCoin(coin);
			}
		}
	}

	protected void saveCoins() {
		// With no coins the method returns before writing, so record 4 keeps whatever it held
		// before.
		if (coins == null || coins.size() == 0) {
			return;
		}
		// All coins are written into a fixed 2000 byte buffer. Each save call returns the
		// new end offset.
		byte[] bytes = new byte[2000];
		int offset = 0;
		for (int i = 0; i < coins.size(); i++) {
			GoldSlime coin = (GoldSlime) coins.get(i);
			offset = coin.save(bytes, offset);
		}
		RecordCache.put(GameState.levelStore, 4, bytes, 0, offset);
	}

	public void pickDropKills() {
		// One roll decides the item kill; each drop slot later gets its own roll.
		int roll = RandomUtil.nextInt(100);
		int kill = 0;
		// Drop kills are drawn from the range waveBound up to totalMonsters.
		int waveBound = GameTables.getWorldMonsterKinds(worldId)[levelId].length + 1;
		int dropCount = 0;

		// The board gets two drop slots when SaveData.getLevel() is the world's last level index,
		// and one otherwise.
		if (SaveData.getLevel() == GameTables.levelCounts[worldId] - 1) {
			dropCount = 2;
		} else {
			dropCount = 1;
		}
		dropKills = new int[dropCount];
		// -1 is below every kill number that can be drawn, since waveBound is at least 1, so
		// isDropKill never matches an unused slot.
		for (int v = 0; v < dropKills.length; v++) {
			dropKills[v] = -1;
		}

		// No drop kills are chosen when that range is empty. In that case drops stays
		// unassigned and dropKills stays all -1.
		if (waveBound > getTotalMonsters()) {
			return;
		}
		// A roll from 0 to 30 gives an item kill 31 times out of 100.
		if (roll <= 30) {
			hasItemKill = true;
			itemKill = RandomUtil.nextInt(waveBound, getTotalMonsters());
		}

		drops = new DropItem[dropCount];
		for (int i = 0; i < drops.length; i++) {
			int dropRoll = RandomUtil.nextInt(100);
			// Rolls 15 to 35 give a DropItem(true), 21 chances in 100. Because 30 to 35 are taken
			// by the first test, only 36 to 40 give a DropItem(false), 5 chances in 100. Any other
			// roll leaves the slot null with no drop kill.
			if (dropRoll <= 35 && dropRoll >= 15) {
				drops[i] = new DropItem(true, view);
			} else if (dropRoll <= 40 && dropRoll >= 30) {
				drops[i] = new DropItem(false, view);
			}

			if (drops[i] != null) {
				kill = RandomUtil.nextInt(waveBound, getTotalMonsters());
				// The kill is redrawn at most getTotalMonsters() times; if every try hits the item
				// kill or an earlier drop kill, the last draw is kept anyway.
				int tries = getTotalMonsters();
				// retry a limited number of times to avoid an already used kill
				for (; (kill == itemKill || isDropKill(kill)) && tries > 0; kill = RandomUtil.nextInt(waveBound, getTotalMonsters()), tries--) {
				}
				dropKills[i] = kill;
			}
		}
	}

	public boolean isDropKill(int kill) {
		// Linear scan over one or two entries; unused -1 slots never match a real kill number.
		for (int i = 0; i < dropKills.length; i++) {
			if (kill == dropKills[i]) {
				return true;
			}
		}
		return false;
	}

	public void paintAll(Graphics g) {
		// Gifts are drawn after the base board, so they appear on top, shifted by the view offset.
		super.paintAll(g);
		if (gifts != null) {
			gifts.draw(g, view.offsetX, view.offsetY);
		}
	}
}
