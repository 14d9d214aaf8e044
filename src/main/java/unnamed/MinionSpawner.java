/*
 * A monster that periodically summons Monster10 minions around itself. In idle it walks back. Once
 * it is at column 7 or less and not turned, every 100 idle ticks it removes disabled minions from
 * their board rows and counts the rest; if fewer than maxMinions remain, it enters layer 9. On
 * frame 3 of the layer 9 animation it fills each empty slot with a new minion, placed by
 * slot-specific offsets and lane, then returns to idle on the last frame. maxMinions, from 2 to 4,
 * is fixed by the spawner's lane and the tile types of its neighbouring lanes. save/load persist
 * the flags, counters and each occupied slot.
 */
package unnamed;

import com.mg.smsgame.main.TileMap;

public class MinionSpawner extends Monster {
	/**
	 * One slot per allowed minion; a null slot is free and is filled at the next spawn.
	 */
	Monster10[] minions;
	/**
	 * Per-slot offsets from the spawner: slots 0 and 1 sit one column (30) left and right, and
	 * slots 2 and 3 one lane (35) up or down; the edge and lane sets differ only in the sign of
	 * the vertical offset.
	 */
	private int[] edgeOffsetX;
	private int[] edgeOffsetY;
	private int[] laneOffsetX;
	private int[] laneOffsetY;
	private boolean spawning;
	private int spawnTimer;
	/**
	 * Idle ticks between spawn checks.
	 */
	private final int spawnInterval;
	private int maxMinions;
	/**
	 * Minions still enabled at the last check; reset on every idle tick and recounted only when
	 * the timer fires.
	 */
	private int activeCount;

	public MinionSpawner(int id, int x, int y, TileMap map, GameBoard game) {
		super(id, x, y, map, game);

		edgeOffsetX = new int[4];
		edgeOffsetX[0] = -30;
		edgeOffsetX[1] = 30;

		edgeOffsetY = new int[4];
		edgeOffsetY[2] = 35;
		edgeOffsetY[3] = -35;

		laneOffsetX = new int[4];
		laneOffsetX[0] = -30;
		laneOffsetX[1] = 30;

		laneOffsetY = new int[4];
		laneOffsetY[2] = -35;
		laneOffsetY[3] = 35;
		spawnTimer = 0;
		spawnInterval = 100;
		activeCount = 0;

		// Edge lanes 0 and 4 have only one neighbouring lane, so they start with 3 slots instead
		// of 4.
		if(this.getLane() == 0||this.getLane() == 4)
			maxMinions = 3;
		else
			maxMinions = 4;
		
		// one fewer minion for each neighbouring lane with a non-zero tile type at column 0
		if ((this.lane - 1 >= 0) && (map.getTileType(this.lane - 1, 0) != 0)) {
			// E.g. lane 2 with lane 1 non-zero at column 0 and lane 3 zero ends with 4 - 1 = 3
			// slots.
			maxMinions--;	
		}
		if ((this.lane + 1 < 5) && (map.getTileType(this.lane + 1, 0) != 0)) {
			maxMinions--;	
		}
		// The slot count decides which offsets and lanes are used, so it may drop to 1 or 2; the slot
		// index maps to the lane in updateSpecial.
		minions = new Monster10[maxMinions];

	}

	public void updateFighting() {

	}

	public void updateSpecial() {
		// Runs on every tick of frame 3, but filled slots are skipped, so repeated ticks add no
		// duplicates.
		if (frameIndex == 3) {
			for (int slot = 0; slot < minions.length; slot++) {
				if (minions[slot] != null)
					continue;

				// Created at 0,0 and moved to its slot position below.
				minions[slot] = new Monster10(10, 0, 0, level, game);
				
				switch(slot) {
				case 0:
				case 1:
					minions[slot].lane = lane;
					break;
				case 2:
					// In lane 0, or with the lane above blocked at column 0, slot 2 goes to the
					// lane below, and the edge offsets put it below the spawner instead of above.
					if(lane!=0 && level.getTileType(lane - 1, 0) == 0)
					minions[slot].lane = lane - 1;
					else
						minions[slot].lane = lane + 1;
					break;
				case 3:
					// Slot 3 always goes to the lane below.
					minions[slot].lane = lane + 1;
					break;
				}
				

				// Lane 0, or a lane with the lane above blocked, uses the mirrored edge offsets, e.g.
				// slot 2 lands at y + 35 instead of y - 35.
				if (lane != 0 && level.getTileType(lane - 1, 0) == 0) {
					minions[slot].setPosition(x + laneOffsetX[slot], y + laneOffsetY[slot]);
					minions[slot].setLayer(9);
					game.addMonster(minions[slot]);
				} else {
					minions[slot].setPosition(x + edgeOffsetX[slot], y + edgeOffsetY[slot]);
					minions[slot].setLayer(9);
					game.addMonster(minions[slot]);
				}

			}
		}
		// The spawn animation ends back in idle, with the spawning flag cleared.
		if (frameIndex == lastFrame) {
			setSpawning(false);

			setLayer(0);
		}

	}

	public void hitTarget(Slime target) {
		if (frameIndex == 3) {
			readyToHit = true;
			super.hitTarget(target);
		}
	}

	public void battleMonster(Monster target) {
		if (frameIndex == 3) {
			readyToHit = true;
			super.battleMonster(target);
		}
	}

	protected void onLayerChanged(int oldLayer, int oldPivot, int newLayer, int newPivot) {

		// A switch to layer 9 is ignored while in layer 7, so spawning cannot start from that
		// state.
		if (newLayer == 9 && this.layer == 7) {
			return;
		}

		super.onLayerChanged(oldLayer, oldPivot, newLayer, newPivot);

		switch (newLayer) {
		case 0:
			// Restarting at frame 0 lets the next spawn animation reach frame 3 and lastFrame
			// again.
			frameIndex = 0;
			loadSprites("/images/monster/9", 4, 1);
			setFrames(idleFrames);
			setFrameDelay(5);
			boxX = 7;
			boxY = 0;
			boxW = 27;
			boxH = 42;
			break;
		case 8:
			loadSprites("/images/monster/9a", 5, 1);
			setFrames(fightFrames);
			setFrameDelay(3);
			boxX = 7;
			boxY = 0;
			boxW = 36;
			boxH = 42;
			break;
		case 9:
			frameIndex = 0;
			loadSprites("/images/monster/9a", 5, 1);
			setFrames(specialFrames);
			setFrameDelay(3);
			// Passing false only clears the flag, so this does not call setLayer again from inside
			// a layer change.
			setSpawning(false);
			boxX = 14;
			boxY = 0;
			boxW = 36;
			boxH = 42;
			break;
		}

		if (this.isTurned()) {
			boxX = width - (boxW + boxX);
		}
	}

	protected void updateAttacking() {
	}

	protected void updateIdle() {

		activeCount = 0;
		if (pendingMove == -1 && !this.isTurned()) {
			this.moveBack(walkSpeed, 0);
		}

		// Spawning is only considered at column 7 or less while not turned.
		if (this.isTurned() || computeColumn() > 7) {
			return;
		}

		
		// E.g. with interval 100, a spawn check runs on every 100th eligible idle tick.
		spawnTimer++;
		if (spawnTimer >= spawnInterval) {
			spawnTimer = 0;

			for (int slot = 0; slot < minions.length; slot++) {
				if (minions[slot] == null) {

				} else {
					if (!minions[slot].getEnabled()) {
						// drop minions that are no longer enabled
						game.rows[minions[slot].getLane()].remove(minions[slot]);
						minions[slot] = null;
					}
					if (minions[slot] != null) {
						activeCount++;
					}
				}
			}

			// At the cap no spawn starts and the timer waits another full interval.
			if (activeCount >= maxMinions) {
				setSpawning(false);
				return;
			} else {
				this.setSpawning(true);
			}
		}

	}

	/**
	 * Setting true immediately switches to layer 9 to start spawning.
	 */
	public void setSpawning(boolean flag) {
		this.spawning = flag;

		if (spawning) {
			this.setLayer(9);
		}
	}

	/**
	 * Layout after the base record: spawning byte, spawnTimer, activeCount and maxMinions as
	 * 4-byte ints, then per slot a 1/0 presence byte followed by the minion's own record when
	 * present.
	 */
	public int save(byte[] buffer, int pos) {
		pos = super.save(buffer, pos);
		buffer[pos++] = boolToByte(this.spawning);

		System.arraycopy(ByteUtil.intToBytes(this.spawnTimer), 0, buffer, pos, 4);
		pos += 4;

		System.arraycopy(ByteUtil.intToBytes(this.activeCount), 0, buffer, pos, 4);
		pos += 4;

		System.arraycopy(ByteUtil.intToBytes(this.maxMinions), 0, buffer, pos, 4);
		pos += 4;

		for (int i = 0; i < this.minions.length; i++) {
			if (this.minions[i] != null) {
				buffer[pos++] = 1;
				pos = this.minions[i].save(buffer, pos);

			} else {
				buffer[pos++] = 0;
			}
		}

		return pos;
	}

	public int load(byte[] buffer, int pos) {
		pos = super.load(buffer, pos);
		this.spawning = Monster.byteToBool(buffer[pos++]);

		this.spawnTimer = ByteUtil.readInt(buffer, pos);
		pos += 4;

		this.activeCount = ByteUtil.readInt(buffer, pos);
		pos += 4;

		this.maxMinions = ByteUtil.readInt(buffer, pos);
		pos += 4;

		// The array is rebuilt from the saved maxMinions so its length matches the slots written
		// by save.
		minions = new Monster10[this.maxMinions];

		for (int i = 0; i < minions.length; i++) {
			if (buffer[pos++] == 1) {
				this.minions[i] = new Monster10(10, 0, 0, level, game);
				pos = this.minions[i].load(buffer, pos);
			}
		}

		return pos;
	}
}
