/*
 * A guard monster whose first collision decides its behaviour from the tile looked up at its lane
 * and current column with argument 23. If that tile is found and its ItemCollector is empty, it
 * drops guarding and fights it in layer 8. If the collector is not empty, it queues a move up and
 * to the left. With no such tile it enters layer 9, or 7 when stunned. In layer 9, updateSpecial
 * advances a MotionState arc until posY 55 and then returns to idle. Once guarding is false,
 * collisions go to the base class. motionIdle records whether the arc has stopped, so a stun can
 * finish it.
 */
package unnamed;

import com.mg.smsgame.main.TileMap;

public class GuardMonster extends Monster {
	private boolean guarding;
	MotionState motion;

	/**
	 * True in idle, false while updateSpecial drives the arc; updateStunned uses it to continue an
	 * interrupted arc.
	 */
	boolean motionIdle;

	public GuardMonster(int id, int x, int y, TileMap map, GameBoard game) {
		super(id, x, y, map, game);
		guarding = true;
		motionIdle = true;
		motion = new MotionState(-20, -60, 0, 5, this);
		stepLimit = 3;
		centerOffset = 7;
	}

	public void onCollide(Slime other) {
		if (layer == 9) {
			return;
		}

		if (other == null) {
			return;
		}

		if (guarding) {

			// The guard check runs only while guarding is true, and every branch below clears
			// guarding or changes layer.
			if (game.getTile(lane, computeColumn(), 23) != null) {
				Slime tile = game.getTile(lane, computeColumn(), 23);

				if (((ItemCollector) tile).isEmpty()) {
					guarding = false;
					if(tile==null||tile.hp<=0) {
						setLayer(0);
						return;
					}

					if (layer != 8)
						setLayer(8);

					// hitCooldown advances and the tile is hit once it reaches stepLimit (3),
					// after which the count restarts at 0.
					hitCooldown++;
					if (hitCooldown >= stepLimit) {
						hitCooldown = 0;
						hitTarget(tile);
					}

				} else {
					guarding = false;
					if (pendingMove == -1) {
						this.setSpeed(2);
						// Targets 32 pixels left and 35 up at speed 2; setting pendingMove to 0
						// marks a queued move, which also stops updateIdle from walking back.
						this.moveTo(x - 30 - 2, y - 35);
						pendingMove = 0;
					}
				}
			} else {
				if(!this.isStunned()) 
					setLayer(9);
				else 
					setLayer(7);
			}

		} else {
			super.onCollide(other);
		}

	}
	protected void updateStunned() {
		if (!motionIdle) {
			// An arc cut short by a stun keeps advancing until posY reaches 50.
			if(motion.getPosY()<50)
				motion.advance();

		}
		super.updateStunned();
	}
	protected void onLayerChanged(int oldLayer, int oldPivot, int newLayer, int newPivot) {
		super.onLayerChanged(oldLayer, oldPivot, newLayer, newPivot);

		switch (newLayer) {
		case 0:
			loadSprites("/images/monster/4", 4, 1);
			setFrames(idleFrames);
			setFrameDelay(5);
			boxX = 7;
			boxY = 0;
			boxW = 34;
			boxH = 50;
			break;
		case 8:
			loadSprites("/images/monster/4b", 4, 1);
			setFrames(fightFrames);
			setFrameDelay(2);
			boxX = 19;
			boxY = 0;
			boxW = 32;
			boxH = 45;
			break;
		case 9:
			loadSprites("/images/monster/4a", 2, 1);
			setFrames(specialFrames);
			setFrameDelay(2);
			break;
		}

		if (this.isTurned()) {
			boxX = width - (boxW + boxX);
		}
	}

	public void updateSpecial() {
		this.motion.advance();
		motionIdle = false;
		// Reaching posY 55 ends the arc: motion is zeroed and the monster settles in idle layer 0.
		if (motion.getPosY() >= 55) {
			guarding = false;
			motion.setState(0, 0, 0, 0);
			setLayer(0);
		}
	}

	public void updateFighting() {
	
	}

	protected void updateAttacking() {

	}

	protected void updateIdle() {
		motionIdle = true;
		if (pendingMove == -1 && !this.isTurned()) {
			this.moveBack(walkSpeed, 0);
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

	/**
	 * Order after the base record: motion state, guarding byte, motionIdle byte; load reads the
	 * same order.
	 */
	public int save(byte[] buffer, int pos) {

		pos = super.save(buffer, pos);

		pos = motion.writeState(buffer, pos);

		buffer[pos++] = boolToByte(this.guarding);
		buffer[pos++] = boolToByte(this.motionIdle);
		return pos;
	}

	public int load(byte[] buffer, int pos) {

		pos = super.load(buffer, pos);
		pos = motion.readState(buffer, pos);

		this.guarding = byteToBool(buffer[pos++]);
		this.motionIdle = byteToBool(buffer[pos++]);
		return pos;
	}
}
