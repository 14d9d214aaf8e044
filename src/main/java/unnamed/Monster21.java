/*
 * A monster that starts inactive, moving back by walkSpeed each idle tick until computeColumn
 * reaches 0, then switches to layer 9, calls stopPrimary on the tile at its lane and column, and
 * plays the special animation. On that animation's last frame it becomes flipped and activated and
 * returns to layer 0. From then on it steps forward every stepLimit ticks, and it collides and
 * engages. onLayerChanged and load pick the sprite sheet, frames and hit box for each layer. save
 * appends flipped and activated after the base state, and load reads them back in that order.
 */
package unnamed;

import com.mg.smsgame.main.TileMap;

public class Monster21 extends Monster {

	private boolean activated=false;
	private boolean flipped;
	public static final byte[] defaultFrames = { 0, 1, 2, 3 };
	
	public Monster21(int id,int x,int y,TileMap level,GameBoard game) {
		super(id,x, y, level,game);
	}
	/**
	 * Called while fighting; setFlipped mirrors the box only on the first turn, so repeating it
	 * each tick is harmless.
	 */
	public void updateFighting() {
		setFlipped(true);
	}
	/**
	 * Until activated, collisions with a Slime are ignored and the base handling never runs.
	 */
	public void onCollide(Slime other) {
		if(!activated)
			return;
		super.onCollide(other);
	}
	public boolean isActivated() {
		return activated;
	}
	
	
	public void engage(Monster other) {
		if(!activated)
			return;
		super.engage(other);
	}
	protected void onLayerChanged(int oldLayer, int oldPivot, int newLayer, int newPivot) {
		super.onLayerChanged(oldLayer, oldPivot, newLayer, newPivot);
		switch (newLayer) {
		case 0:
			if (!activated) {
				loadSprites("/images/monster/21", 4, 1);
				this.setFrames(defaultFrames);
				this.setFrameDelay(3);
			} else {
				loadSprites("/images/monster/21b", 5, 1);
				this.setFrames(idleFrames);
				this.setFrameDelay(5);
				boxX = 4;
				boxY = 0;
				boxW = 47;
				boxH = 35;
			}
			break;
		case 4:
			// The held layer swaps sprites and frames but keeps the current hit box.
			loadSprites("/images/monster/21b", 5, 1);
			this.setFrames(heldFrames);
			setFrameDelay(2);
			break;
		case 8:
			loadSprites("/images/monster/21c", 4, 1);
			this.setFrames(fightFrames);
			setFrameDelay(3);
			boxX = 5;
			boxY = 4;
			boxW = 57;
			boxH = 33;
			break;
		case 9:
			// Layer 9 is entered from updateIdle at column 0; getTileAt may return null there, so
			// it is checked before stopPrimary.
			if (game.getTileAt(lane, computeColumn())!=null)
				game.getTileAt(lane, computeColumn()).stopPrimary();
			loadSprites("/images/monster/21a", 5, 1);
			this.setFrames(specialFrames);
			this.setFrameDelay(3);
			break;
		}
		// Mirrors the hit box set above for the flipped image; for example x 4 and width 47 on a
		// 60-pixel frame give x 9. Other layers keep the box, already mirrored.
		if (flipped && (newLayer == 0 && activated || newLayer == 8))
			boxX = this.width - (boxW + boxX);
	}

	protected void updateAttacking() {
	}

	public void updateSpecial() {
		// Setting layer 0 only after activated is true makes onLayerChanged load the 21b sheet and
		// the activated hit box.
		if (frameIndex == lastFrame) {
			setFlipped(true);
			activated = true;
			setLayer(0);
		}
	}

	protected void updateIdle() {
		if (activated == false) {
			// Inactive monsters move back every tick until column 0, then start the special
			// animation.
			this.moveBack(walkSpeed, 0);
			if (computeColumn() == 0) {
				this.setLayer(9);
			}
		} else {
			setFlipped(true);
			// timer counts idle ticks; for example, with stepLimit 3 the monster moves on every
			// third tick and timer goes back to 0.
			this.timer++;
			if (this.timer >= stepLimit) {
				this.timer = 0;
				this.moveBy(walkSpeed, 0);
			}
		}

	}

	public void setFlipped(boolean value) {
		// the box is mirrored only when the sprite turns, not on every call while flipped
		if (value && !flipped)
			boxX = this.width - (boxW + boxX);
		flipped = value;
		mode = Sprite.TRANS_MIRROR;
	}

	public void hitTarget(Slime target) {
		// Damage is dealt only on the last frame of the current animation, with readyToHit set
		// just before the base hitTarget runs.
		if (frameIndex == lastFrame) {
			readyToHit = true;
			super.hitTarget(target);
		}
	}

	public void battleMonster(Monster target) {
		if (frameIndex == lastFrame) {
			readyToHit = true;
			super.battleMonster(target);
		}
	}

	public int save(byte[] buffer, int i) {
		i = super.save(buffer, i);
		buffer[i++] = Monster.boolToByte(flipped);
		buffer[i++] = Monster.boolToByte(activated);
		return i;

	}

	public int load(byte[] data, int i) {
		i = super.load(data, i);
		flipped = Monster.byteToBool(data[i++]);
		activated = Monster.byteToBool(data[i++]);
		// Only layers 0 and 8 rebuild sprites here; other layers keep what the base load left.
		switch (layer) {
		case 0:
			if (!activated) {
				loadSprites("/images/monster/21", 4, 1);
				this.setFrames(defaultFrames);
				this.setFrameDelay(3);
			} else {
				loadSprites("/images/monster/21b", 5, 1);
				this.setFrames(idleFrames);
				this.setFrameDelay(5);
				boxX = 4;
				boxY = 0;
				boxW = 47;
				boxH = 35;
			}
			break;
		case 8:
			loadSprites("/images/monster/21c", 4, 1);
			this.setFrames(fightFrames);
			setFrameDelay(3);
			boxX = 5;
			boxY = 4;
			boxW = 57;
			boxH = 33;
			break;
		}
		// the boxes set above are mirrored for a flipped sprite, as onLayerChanged does
		if (flipped && (layer == 0 && activated || layer == 8))
			boxX = this.width - (boxW + boxX);
		return i;
	}

}
