/*
 * Draws the world map as a camera view. Each paint draws a background colour, the map image, cover
 * images over regions not yet reached and one marker per reached stage. The number of covers and
 * markers depends on the world read from SaveData once in the constructor. Only the extra marker
 * at the end re-reads SaveData on each draw.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MapView extends Camera {

	int stage;
	public static final int[] pointX = new int[] { 34, 73, 135, 63, 61, 111 };
	public static final int[] pointY = new int[] { 41, 59, 61, 89, 128, 110 };

	Image mapImage;
	Image pointImage;
	Image part1Image;
	Image part2Image;
	Image part3Image;

	public MapView(Rect position, int offsetX, int offsetY) {
		super(0, 0, 240, 221, position, offsetX, offsetY);
		this.mapImage = ImageCache.instance.getOrLoad("/images/map/map3");
		this.part1Image = ImageCache.instance.getOrLoad("/images/map/part1");
		this.part2Image = ImageCache.instance.getOrLoad("/images/map/part2");
		this.part3Image = ImageCache.instance.getOrLoad("/images/map/part3");
		this.pointImage = ImageCache.instance.getOrLoad("/images/map/point");

		this.stage = SaveData.getWorld();
		// Reaching a world removes covers: world 2 clears part1, world 3 also part2, and worlds 4
		// and 5 clear all three. Worlds 0 and 1, and any other value, keep every cover. A null
		// cover is skipped in draw.
		switch (this.stage) {
		case 0:
		case 1:

			break;
		case 2:
			part1Image = null;
			break;
		case 3:
			part1Image = part2Image = null;
			break;
		case 4:
		case 5:
			part1Image = part2Image = part3Image = null;
			break;
		default:
			break;
		}
	}

	public void draw(Graphics g) {
		g.setColor(0x9DFF);
		g.fillRect(0, 0, GameConfig.viewWidth, GameConfig.viewHeight);

		int tx = this.offsetX;
		int ty = this.offsetY;

		g.drawImage(mapImage, tx, ty, 0);
		if (part1Image != null) {
			g.drawImage(part1Image, tx + 4, ty + 48, 0);
		}
		if (part2Image != null) {
			g.drawImage(part2Image, tx + 4, ty + 75, 0);
		}
		if (part3Image != null) {
			g.drawImage(part3Image, tx + 45, ty + 94, 0);
		}
		// Draws stage + 1 markers from the six-entry pointX/pointY tables, so stage must be from 0
		// to 5; world 2, for example, draws markers 0, 1 and 2.
		for (int i = 0; i < this.stage + 1; i++) {
			g.drawImage(this.pointImage, tx + pointX[i], ty + pointY[i], 0);
		}
		// The fixed marker at (86, 27) appears as soon as progress is past world 0, level 0.
		if (SaveData.getWorld() != 0 || SaveData.getLevel() != 0) {
			g.drawImage(this.pointImage, tx + 86, ty + 27, 0);
		}
	}

	protected void onUpdate() {
		super.onUpdate();
	}
}
