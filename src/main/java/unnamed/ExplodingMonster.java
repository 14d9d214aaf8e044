/*
 * A monster that starts by dropping in from above: in layer 9 its MotionState arc advances from
 * frame 2 until the vertical position reaches 112, then it lands in idle layer 0 and walks back.
 * Each layer change swaps sprite sheet, frame delay and hit box, mirroring the box when turned.
 * Hits and monster battles land only on frame 3, and save/load append the motion state and
 * dropping flag to the base record.
 */
package unnamed;

import com.mg.smsgame.main.TileMap;

public class ExplodingMonster extends Monster {
	private boolean dropping;
	private MotionState motion;

	public ExplodingMonster(int id, int x, int y, TileMap map, GameBoard game) {
		super(id, x, y, map, game);
		dropping = true;

		motion = new MotionState(-40, -80, 0, 6, this);
		centerOffset = 5;
	}

	public void updateFighting() {

	}

	public void onCollide(Slime other) {
		// Collisions are ignored while it is still falling in layer 9.
		if (layer == 9) {
			return;
		}
		super.onCollide(other);
	}

	protected void onLayerChanged(int oldLayer, int oldPivot, int newLayer, int newPivot) {
		super.onLayerChanged(oldLayer, oldPivot, newLayer, newPivot);

		switch (newLayer) {
		case 0:
			loadSprites("/images/monster/28", 3, 1);
			setFrames(idleFrames);
			setFrameDelay(5);
			boxX = 9;
			boxY = 8;
			boxW = 21;
			boxH = 21;
			break;
		case 8:
			loadSprites("/images/monster/28b", 7, 1);
			setFrames(fightFrames);
			setFrameDelay(3);

			boxX = 12;
			boxY = 17;
			boxW = 25;
			boxH = 25;

			break;
		case 9:
			loadSprites("/images/monster/28a", 4, 1);
			setFrames(specialFrames);
			setFrameDelay(1);
			break;
		}

		if (this.isTurned()) {
			// Mirrors the hit box inside the sprite width, e.g. width 40 in layer 8 gives boxX 40
			// - (25 + 12) = 3.
			boxX = width - (boxW + boxX);
		}
	}

	public void updateSpecial() {

		// The arc waits until frame 2, so the first frames of the drop animation play in place.
		if (dropping && frameIndex >= 2) {
			motion.advance();
			if (motion.getPosY() >= 112) {
				motion.setState(0, 0, 0, 0);
				dropping = false;
				setLayer(0);
			}
		}
	}

	protected void updateAttacking() {

	}

	protected void updateIdle() {

		// Walking only starts after landing, with no move queued and while not turned.
		if (!dropping && pendingMove == -1 && !this.isTurned()) {
			this.moveBack(walkSpeed, 0);
		}

	}

	public void hitTarget(Slime target) {

		// readyToHit is set right before delegating, and only while frame 3 is showing, so the
		// base hit happens at that frame.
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

	/**
	 * Field order here must match load: base, motion state, dropping flag.
	 */
	public int save(byte[] buffer, int pos) {
		pos = super.save(buffer, pos);
		pos = motion.writeState(buffer, pos);
		buffer[pos++] = boolToByte(dropping);
		return pos;
	}

	public int load(byte[] buffer, int pos) {
		pos = super.load(buffer, pos);
		pos = motion.readState(buffer, pos);
		dropping = byteToBool(buffer[pos++]);
		return pos;
	}
}
