package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class FrameImage extends MenuItem {
	Image sheet;
	private int row;

	public FrameImage(Image sheet, int frames, int rows, int row) {
		this.sheet = sheet;
		// Despite the names, columns come from rows and frame height from frames.
		this.frameWidth = sheet.getWidth() / rows;
		this.frameHeight = sheet.getHeight() / frames;
		this.row = row;
	}

	public void paint(Graphics g, int centerX, int centerY) {
		if (!this.paused) {
			// While running it draws the second column, frame 1; paused shows column 0 of the same
			// row.
			DrawUtil.drawRegion(g, this.sheet, this.frameWidth, this.row * this.frameHeight, this.frameWidth, this.frameHeight, centerX + this.offsetX, centerY + this.offsetY, this.transform);
		} else {
			DrawUtil.drawRegion(g, this.sheet, 0, this.row * this.frameHeight, this.frameWidth, this.frameHeight, centerX + this.offsetX, centerY + this.offsetY, this.transform);
		}
	}

	public void setPaused(boolean paused) {
		this.paused = paused;
	}
}
