/*
 * Draws one row of a sprite sheet cut into equal frames, using column 1 while selected and column
 * 0 when unselected.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class FrameImage extends MenuItem {
	Image sheet;
	private int row;

	public FrameImage(Image sheet, int rows, int columns, int row) {
		this.sheet = sheet;
		// Frame size uses integer division, so a 90 px wide sheet with 2 columns gives 45 px
		// frames. row is zero-based and selects the band at row * frameHeight.
		this.frameWidth = sheet.getWidth() / columns;
		this.frameHeight = sheet.getHeight() / rows;
		this.row = row;
	}

	public void paint(Graphics g, int x, int y) {
		if (!this.unselected) {
			// While selected it draws the second column, frame 1; unselected shows column 0 of the same
			// row.
			DrawUtil.drawRegion(g, this.sheet, this.frameWidth, this.row * this.frameHeight, this.frameWidth, this.frameHeight, x + this.offsetX, y + this.offsetY, this.anchor);
		} else {
			DrawUtil.drawRegion(g, this.sheet, 0, this.row * this.frameHeight, this.frameWidth, this.frameHeight, x + this.offsetX, y + this.offsetY, this.anchor);
		}
	}

	public void setUnselected(boolean unselected) {
		this.unselected = unselected;
	}
}
