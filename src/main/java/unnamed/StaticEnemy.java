package unnamed;

import com.mg.smsgame.main.TileMap;

/**
 * Monster that carries one gear sprite from construction and gives it up to a matching
 * collector.
 */
public class StaticEnemy extends Monster {
	/**
	 * Gear y per idle frame, indexed by frameIndex; these arrays must be at least as long as
	 * the frame sequences that index them.
	 */
	private int[] idleGearY = { 27, 26, 27, 26 };
	private int[] fightGearX = { 24, 26, 17, 20, 24, 24, 24 };
	private int[] fightGearY = { 33, 33, 34, 32, 33, 33, 33 };

	public StaticEnemy(int id, int x, int y, TileMap map, GameBoard board) {
		super(id, x, y, map, board);
		TrackingSprite gear = new TrackingSprite(
				ImageCache.instance.getOrLoad("/images/monster/thang2"), 1, 1, 2);
		wearGear(gear);
		// The gear's hp is set after wearGear has attached the sprite.
		gear.setHp(100);
		setGearOffset(14, 27);
	}

	protected void onLayerChanged(int oldLayer, int oldPivot, int newLayer, int newPivot) {
		super.onLayerChanged(oldLayer, oldPivot, newLayer, newPivot);
		this.boxX = 21;
		this.boxY = 10;
		this.boxW = 25;
		this.boxH = 39;
		// Switches on the third argument, not on this.layer.
		switch (newLayer) {
		case 0:
			loadSprites("/images/monster/25", 4, 1);
			setFrames(this.idleFrames);
			setFrameDelay(5);
			if (this.gear != null)
				this.gear.setLayer(1);
			break;
		// This case falls through into the empty cases, so nothing more runs after setFrame.
		case 8:
			loadSprites("/images/monster/25a", 4, 1);
			setFrames(this.fightFrames);
			if (this.gear != null)
				this.gear.setLayer(2);
			setFrameDelay(3);
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
		case 7:
		}
		// Mirrors the hit box when turned, as in AnimatedEnemy.
		if (isTurned())
			this.boxX = (this.width - (this.boxW + this.boxX));
	}

	public void onCollide(Slime other) {
		// No hand-over while a move is pending or without a collider.
		if ((this.pendingMove != -1) || (other == null))
			return;
		// Types 3 and 23 are cast to ItemCollector, so those types must be ItemCollector
		// instances. The item passes only to an empty collector and only once, because the
		// gear is cleared.
		if (((other.type == 3) || (other.type == 23))
				&& (this.gear != null)
				&& (((ItemCollector) other).isEmpty())) {
			TrackingSprite item = new TrackingSprite(
					ImageCache.instance.getOrLoad("/images/monster/thang"), 1, 1, 2);
			((ItemCollector) other).addItem(item);
			this.gear = null;
		}
		super.onCollide(other);
	}

	protected void updateAttacking() {
	}

	protected void updateIdle() {
		if (this.gear != null)
			setGearOffset(14, this.idleGearY[this.frameIndex]);
		if ((this.pendingMove == -1) && (!isTurned()))
			moveBack(this.walkSpeed, 0);
	}

	public void battleMonster(Monster target) {
		// Hits land only on the last frame of the animation.
		if (this.frameIndex == this.lastFrame) {
			this.readyToHit = true;
			super.battleMonster(target);
		}
	}

	public void hitTarget(Slime target) {
		if (this.frameIndex == this.lastFrame) {
			this.readyToHit = true;
			super.hitTarget(target);
		}
	}

	public void updateFighting() {
		if (this.gear != null)
			setGearOffset(this.fightGearX[this.frameIndex], this.fightGearY[this.frameIndex]);
	}
}
