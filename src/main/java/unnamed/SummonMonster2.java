/*
 * A monster that carries an ExplodingMonster child and drops it once. While it is idle and beyond
 * column 6, it keeps the child positioned above itself in layer 7, and updates and draws the child
 * as its own part. On reaching column 6 it enters layer 9. On the last tick of that animation's
 * last frame, it puts the child into the child's dropping layer 9 in its own lane and column, adds
 * the child to the board and stops carrying it. After that drop, spawnReady and childActive are
 * both false, and save writes the child's record only while it is still carried.
 */
package unnamed;

import com.mg.smsgame.main.TileMap;

import javax.microedition.lcdui.Graphics;

public class SummonMonster2 extends Monster {
	ExplodingMonster child;
	private boolean spawnReady;
	private int[] frameOffsets;
	private boolean childActive;

	public SummonMonster2(int id, int x, int y, TileMap map, GameBoard game) {
		super(id, x, y, map, game);
		spawnReady = true;
		// Vertical offset of the child for each frame index 0 to 3, so it follows the frame's
		// height; frame 3 sits 2 pixels lower.
		frameOffsets = new int[] { 24, 24, 24, 26 };
		childActive = true;
		stepLimit = 3;
		centerOffset = -10;
		shadowImage = ImageCache.instance.getOrLoad("/images/monster/29sd");
		child = new ExplodingMonster(28, x, y, map, game);
		// Layer 7 holds the child while carried; it is switched to layer 9 only at the drop.
		child.setLayer(7);
	}

	public void setPosition(int x, int y) {
		super.setPosition(x, y);

		// E.g. with height 80 at frame 0, the child sits at y - 80 + 24 = y - 56, 12 pixels left.
		child.setPosition(x - 12, y - this.getHeight() + frameOffsets[frameIndex]);

	}

	public void updateSpecial() {

		// frameTick equal to the delay marks the final tick of the last frame, so the drop waits
		// for the whole animation.
		if (frameIndex == lastFrame && frameTick == getFrameDelay()) {
			if (child == null || childActive == false) {
			} else {

				child.setLayer(9);
				child.moveToLane(getLane());
				child.setColumn(computeColumn());
				child.setPosition(x - 12, y - this.getHeight() + frameOffsets[frameIndex]);

				game.addMonster(child);
				childActive = false;

			}

			// Cleared even when no child is carried, so layer 9 is never entered again.
			spawnReady = false;
			setLayer(0);
		}
	}

	protected void onLayerChanged(int oldLayer, int oldPivot, int newLayer, int newPivot) {
		super.onLayerChanged(oldLayer, oldPivot, newLayer, newPivot);
		boxX = 33;
		boxY = 0;
		boxW = 57;
		boxH = 77;

		switch (newLayer) {
		case 0:

			loadSprites("/images/monster/27", 4, 1);
			setFrames(idleFrames);
			setFrameDelay(5);
			break;
		case 8:
			loadSprites("/images/monster/27a", 4, 1);
			setFrames(fightFrames);
			setFrameDelay(3);
			break;
		}

		if (this.isTurned()) {
			// When turned, the hit box is mirrored horizontally within the sprite width, e.g. width
			// 100 gives boxX 100 - (57 + 33) = 10.
			boxX = width - (boxW + boxX);
		}
	}

	public void updateFighting() {

	}

	protected void updateAttacking() {

	}

	protected void updateIdle() {

		if (pendingMove == -1 && !this.isTurned()) {
			this.moveBack(walkSpeed, 0);
		}

		if (computeColumn() > 6 && childActive) {
			child.setPosition(x - 12, y - this.getHeight() + frameOffsets[frameIndex]);
			child.setLayer(7);
		}
		// Only exactly column 6 triggers, and spawnReady stops a second entry after the first
		// drop.
		if (computeColumn() == 6 && spawnReady) {
			setLayer(9);
		}

	}

	public void update() {
		super.update();

		// The carried child gets no board updates, so it is updated here until dropped.
		if (this.childActive && child != null) {
			child.update();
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
	 * Order after the base record: spawnReady, childActive, then the child's record only when
	 * childActive is true.
	 */
	public int save(byte[] buffer, int pos) {
		pos = super.save(buffer, pos);
		buffer[pos++] = boolToByte(spawnReady);
		buffer[pos++] = boolToByte(childActive);
		if (childActive) {
			pos = child.save(buffer, pos);
		}
		return pos;

	}

	public void draw(Graphics g, int cameraX, int cameraY) {
		super.draw(g, cameraX, cameraY);
		if (!childActive || child == null) {

		} else {
			child.draw(g, cameraX, cameraY);
		}
	}

	public int load(byte[] buffer, int pos) {
		pos = super.load(buffer, pos);
		spawnReady = byteToBool(buffer[pos++]);
		childActive = byteToBool(buffer[pos++]);
		// childActive is read first, so the child's record is read only when save wrote one.
		if (childActive) {
			pos = child.load(buffer, pos);
		}
		return pos;

	}

}
