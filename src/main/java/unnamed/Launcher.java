package unnamed;

import com.mg.smsgame.main.TileMap;

/**
 * Unit id 17, a one-shot trap that monsters walk past: when a monster comes within reach it plays
 * its attack, flies along the lane to that monster's cell and hurts every monster there.
 */
public class Launcher extends Slime {
	private int targetCol;
	private boolean launched;

	public Launcher(int type, int x, int y, TileMap map, GameBoard board) {
		super(type, x, y, map, board);
	}

	/**
	 * Adds the target column after the base state.
	 */
	public int writeState(byte[] data, int off) {
		off = super.writeState(data, off);
		// One byte is enough because a trigger only accepts columns below 8.
		data[off++] = (byte) targetCol;
		return off;
	}

	public int readState(byte[] data, int off) {
		off = super.readState(data, off);
		targetCol = data[off++];
		return off;
	}

	public void step() {
	}

	public void updateCooldown() {
		// Does nothing while in layer 3, 4 or 5 or while disabled. A trigger sets layer 4, so
		// targetCol is fixed from the first trigger on.
		if (layer == 4 || layer == 5 || layer == 3 || !getEnabled()) {
			return;
		}
		int monsterCol = board.firstMonsterColumn(row, col);
		// same reach test as Blocker: the monster stands between col and col + reach
		if (monsterCol >= col && monsterCol <= col + reach && monsterCol < 8) {
			targetCol = monsterCol;
			setLayer(4);
		}
	}

	public void act() {
		if (launched || frameIndex != lastFrame) {
			return;
		}
		launched = true;
		setSpeed(6);
		// Cells are 30 pixels wide, so column 3 gives leftImageWidth + 90.
		int tx = map.leftImageWidth + targetCol * 30;
		// Already on the target cell: the hit happens at once.
		if (tx == x) {
			onArrive();
		} else {
			moveTo(tx, y);
		}
	}

	protected void onStep() {
		// Each step is one pixel faster than the last, starting from 6.
		setSpeed(getSpeed() + 1);
		moveTo(targetX, targetY);
	}

	protected void onArrive() {
		MonsterList monsters = board.getMonstersAt(row, targetCol);
		if (monsters != null) {
			for (int k = 0; k < monsters.size(); k++) {
				Monster m = monsters.get(k);
				// Turned monsters take no damage.
				if (m != null && !m.isTurned()) {
					m.takeDamage(shotDamage);
				}
			}
		}
		SoundHelper.playHitSound();
		setEnabled(false);
	}
}
