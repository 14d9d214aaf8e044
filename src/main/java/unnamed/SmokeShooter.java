/*
 * A monster that walks back until it is at column 7 or less, then looks in its lane for the tile
 * in the lowest column below its own that is not type 21 or 44. Once it finds one, it switches to
 * firing layer 8. In layer 8, update sets the playing flag from the timer and calls
 * updateFighting. Every 75 ticks that shows a smoke puff, fires an ArcMissile at the tile's centre
 * into the board's monster shots and returns to idle layer 0. Collisions are ignored, and
 * save/load add the smoke state, target, timer and playing flag.
 */
package unnamed;

import com.mg.smsgame.main.TileMap;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class SmokeShooter extends Monster {
	Animation smokeAnim;
	Image smokeImage;
	/**
	 * -1 means no target; findTarget sets it and shoot and idle entry clear it.
	 */
	private int targetX;
	private int targetY;
	private int cooldown;
	private int timer;
	public Image bulletImage;
	Image flashImage;
	/**
	 * Frame order for the missile's hit animation.
	 */
	byte[] flashFrames = { 0, 1 };

	public SmokeShooter(int id, int x, int y, TileMap map, GameBoard game) {
		super(id, x, y, map, game);
		// Starting at the cooldown makes the first layer 8 tick fire at once, because timer
		// becomes 76, which is at least 75.
		timer = 75;
		cooldown = 75;
		smokeImage = ImageCache.instance.getOrLoad("/images/effect/smoke26");
		smokeAnim = new Animation(smokeImage, 1, 4);
		bulletImage = ImageCache.instance.getOrLoad("/images/bullet/26bl");
		flashImage = ImageCache.instance.getOrLoad("/images/bullet/26bla");
		shadowImage = ImageCache.instance.getOrLoad("/images/monster/29sd");

	}

	public void onCollide(Slime other) {

	}

	public void updateFighting() {
		timer++;
		if (timer >= cooldown) {
			timer = 0;
			smokeAnim.setEnabled(true);
			// Centres the smoke on x - offsetX and shifts it by the level offsets.
			smokeAnim.moveTo(x - offsetX - smokeAnim.getWidth() / 2 + level.offsetX, y - offsetY + level.offsetY);
			shoot();
			this.setPlaying(true);
			// Returning to layer 0 resets targetX to -1 in onLayerChanged, so a new target must be found
			// before the next shot.
			setLayer(0);
		}
	}

	public void update() {
		super.update();

		if (this.layer == 8) {
			// The firing animation plays only just after a shot: timer 0 to 4 plays and from 5 on
			// it stops.
			if (timer > 4) {
				this.setPlaying(false);
			}
			if (timer <= 4) {
				this.setPlaying(true);
			}
			updateFighting();
		}
		if (smokeAnim == null) {
			return;
		}
		if (smokeAnim.isEnabled()) {
			smokeAnim.update();
		}
	}

	protected void onLayerChanged(int oldLayer, int oldPivot, int newLayer, int newPivot) {
		super.onLayerChanged(oldLayer, oldPivot, newLayer, newPivot);

		// The hit box is the same for every layer, so it is set before the switch.
		boxX = 11;
		boxY = 8;
		boxW = 75;
		boxH = 48;

		switch (newLayer) {
		case 0:
			loadSprites("/images/monster/26", 5, 1);
			setFrames(idleFrames);
			setFrameDelay(3);
			targetX = -1;
			break;
		case 8:
			loadSprites("/images/monster/26a", 1, 2);
			setFrames(fightFrames);
			setFrameDelay(2);
			break;
		}

	}

	protected void updateAttacking() {
	}

	protected void updateIdle() {

		if (computeColumn() <= 7) {
			findTarget();
			// findTarget leaves targetX at -1 when nothing qualifies, so this switches to firing
			// only once a target was actually found.
			if (targetX > 0) {
				setLayer(8);
				return;
			}
		}

		// Also runs when no target was found, so the monster keeps advancing.
		this.moveBack(walkSpeed, 0);
	}

	public void findTarget() {
		if (game.cells == null || game.cells[lane] == null) {
			return;
		}

		for (int i = 0; i < 8; i++) {
			// Columns at or beyond its own column are skipped, and scanning starts at column 0, so
			// the leftmost qualifying tile wins.
			if (game.getTileFrom(lane, i, game.cells) == null || i >= computeColumn()) {
				continue;
			}
			Slime tile = game.getTileFrom(lane, i, game.cells);
			if (tile.type != 21 && tile.type != 44) {
				// Aims at the tile's centre point.
				targetX = tile.getX() + tile.getWidth() / 2;
				targetY = tile.getY() + tile.getHeight() / 2;

				return;
			}

		}

	}

	public void shoot() {
		// The missile starts 40 pixels left of the monster and arcs to the stored target.
		Projectile missile = new ArcMissile(game, -1, attack, (byte) 1, 1, 1, x - 40, y, targetX, targetY, level);
		missile.row = getLane();
		missile.damage = attack;
		missile.setHitAnimation(flashImage, 1, 2, flashFrames);
		game.addItem(missile, game.monsterShots);
		targetX = -1;
		targetY = -1;
	}

	public void draw(Graphics g, int cameraX, int cameraY) {
		super.draw(g, cameraX, cameraY);
		if (smokeAnim.isEnabled()) {
			smokeAnim.draw(g);
		}

	}

	/**
	 * Order after the base record: smoke animation, targetX, targetY, timer as 4-byte ints, then
	 * the playing byte.
	 */
	public int save(byte[] buffer, int pos) {
		pos = super.save(buffer, pos);

		pos = smokeAnim.save(buffer, pos);

		System.arraycopy(ByteUtil.intToBytes(this.targetX), 0, buffer, pos, 4);
		pos += 4;

		System.arraycopy(ByteUtil.intToBytes(this.targetY), 0, buffer, pos, 4);
		pos += 4;

		System.arraycopy(ByteUtil.intToBytes(this.timer), 0, buffer, pos, 4);
		pos += 4;

		buffer[pos++] = Monster.boolToByte(this.playing);

		return pos;
	}

	public int load(byte[] buffer, int pos) {
		pos = super.load(buffer, pos);

		pos = smokeAnim.load(buffer, pos);

		this.targetX = ByteUtil.readInt(buffer, pos);
		pos += 4;

		this.targetY = ByteUtil.readInt(buffer, pos);
		pos += 4;

		this.timer = ByteUtil.readInt(buffer, pos);
		pos += 4;

		this.setPlaying(Monster.byteToBool(buffer[pos++]));

		return pos;
	}
}
