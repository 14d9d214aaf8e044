/*
 * A reward icon that pops out with a two-stage MotionState arc and then moves toward the
 * destination given by setPos. The arc is a higher bounce until posY 73 and a smaller one until
 * 53. After that the base sprite movement takes over at speed 10, and onStep accelerates it each
 * step. Ids -6, -4 and -2 use their own images and are marked collected on arrival. Other ids are
 * marked collected as soon as the pop finishes. draw puts every id except -2 and -6 on a filled
 * background card.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class RewardItem extends TiledSprite {
	private Image background;
	private Image itemImage;
	private int srcX, srcY, srcWidth, srcHeight;
	public int id;
	/**
	 * 0 is the first arc and 1 the second; 2 means the pop has finished. Arcs only advance in
	 * states 0 and 1.
	 */
	public byte state = 0;

	public boolean collected = false;
	public boolean finishPop = false;
	MotionState motion;

	private int pendingX;
	private int pendingY;

	public RewardItem(int type, int x, int y) {
		System.out.println("=======================creaw reward");
		this.x = x;
		this.y = y;
		this.setSpeed(10);
		this.id = type;
		background = ImageLoader.loadImage("/images/shop/bd2");

		motion = new MotionState(-30, -80, 0, 7, this);

		switch (id) {
		case -6:
			itemImage = ImageLoader.loadImage("/images/shop/a3");
			srcX = 0;
			srcY = 0;
			srcWidth = itemImage.getWidth();
			srcHeight = itemImage.getHeight();
			break;
		case -4:
			itemImage = ImageLoader.loadImage("/images/shop/sl2a");
			srcX = 0;
			srcY = 0;
			srcWidth = itemImage.getWidth();
			srcHeight = itemImage.getHeight();
			break;
		case -2:
			itemImage = ImageLoader.loadImage("/images/vatpham/kc1");
			srcX = 0;
			srcY = 0;
			srcWidth = itemImage.getWidth();
			srcHeight = itemImage.getHeight();
			break;
		default:
			// Other ids load a slime image named after the id.
			itemImage = ImageLoader.loadImage("/images/slime/" + id);
			// Other ids index GameTables.iconRects for their source rectangle, so the id
			// must be a valid row of that table.
			srcX = GameTables.iconRects[id][0];
			srcY = GameTables.iconRects[id][1];
			srcWidth = GameTables.iconRects[id][2];
			srcHeight = GameTables.iconRects[id][3];

		}

		// Ids -6 and -4 start at speed 4 instead of 10; update sets 10 again once the pop ends.
		switch (id) {
		case -6:
			setSpeed(4);
			break;
		case -4:
			setSpeed(4);
			break;
		}

	}

	public int getType() {
		return this.id;
	}

	/**
	 * Stores the target and starts the base movement toward it.
	 */
	public void setPos(int x, int y) {
		pendingX = x;
		pendingY = y;
		this.moveTo(pendingX, pendingY);
	}

	public void update() {

		if (state <= 1) {
			motion.advance();
		}

		if (state == 0 && motion.getPosY() >= 73) {
			// The second, lower arc starts once the first reaches posY 73.
			motion.setState(-20, -60, 0, 7);
			state = 1;
		}

		// Reaching posY 53 ends the pop, and the item moves on at speed 10.
		if (state == 1 && motion.getPosY() >= 53) {
			state = 2;
			finishPop = true;
			this.setSpeed(10);
		}
		if (finishPop) {
			if (id != -2 && id != -4 && id != -6)
				collected = true;
		}

		super.update();
	}

	protected void onStep() {
		// Each step speeds up by one and re-aims at the current target, e.g. speeds 10, 11, 12 on
		// successive steps.
		setSpeed(getSpeed() + 1);

		moveTo(targetX, targetY);
	}

	protected void onArrive() {
		// Only the three special ids are collected on arrival; other ids were already collected
		// when the pop finished.
		switch (id) {
		case -6:
			collected = true;
			break;
		case -4:
			collected = true;
			break;
		case -2:
			collected = true;
			break;
		}

	}

	public boolean isCollected() {
		return collected;
	}

	public void draw(Graphics g) {

		if (id != -2 && id != -6) {
			g.setColor(0xf5eaae);
			// The card interior is filled 1 pixel inside the background bounds and the centred
			// icon is drawn before the background frame goes on top.
			g.fillRect(x + 1, y + 1, background.getWidth() - 2, background.getHeight() - 2);

			// Centres the icon, e.g. a 40-wide card and a 20-wide icon give x + 10.
			g.drawRegion(itemImage, srcX, srcY, srcWidth, srcHeight, 0, x + (background.getWidth() - srcWidth) / 2,
					y + (background.getHeight() - srcHeight) / 2, Graphics.TOP | Graphics.LEFT);

			g.drawImage(background, x, y, Graphics.TOP | Graphics.LEFT);
		} else {
			g.drawRegion(itemImage, srcX, srcY, srcWidth, srcHeight, 0, x + (background.getWidth() - srcWidth) / 2,
					y + (background.getHeight() - srcHeight) / 2, Graphics.TOP | Graphics.LEFT);
		}
	}
}
