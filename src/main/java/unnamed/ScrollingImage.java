/*
 * Slides an image upward inside a fixed clipped rectangle, one pixel per interval steps. It starts
 * just below the rectangle and stops once the image top passes the rectangle's top.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ScrollingImage {
	Image image;
	Rect bounds;
	int drawX;
	int drawY;
	int imageWidth;
	int imageHeight;
	boolean running = true;
	int tick;
	int interval = 1;

	public ScrollingImage(Image image, Rect bounds) {
		this.image = image;
		this.bounds = bounds;
		this.drawX = bounds.x;
		// Starting at the rectangle's bottom edge hides the image completely under the clip at
		// first.
		this.drawY = bounds.y + bounds.height;
		this.imageWidth = image.getWidth();
		this.imageHeight = image.getHeight();
	}

	public void step() {
		if (this.running) {
			this.tick++;
			if (this.tick >= this.interval) {
				this.tick = 0;
				this.drawY--;
			}
			// With interval 1 and height h, drawY reaches bounds.y - 1 after h + 1 steps, and
			// running turns false.
			if (this.drawY < this.bounds.y) {
				this.setRunning(false);
			}
		}
	}

	public void setRunning(boolean running) {
		this.running = running;
	}

	public void paint(Graphics g) {
		// The clip is left set on g, so anything painted afterwards is clipped to bounds unless
		// the caller resets it.
		g.setClip(this.bounds.x, this.bounds.y, this.bounds.width, this.bounds.height);
		g.drawImage(this.image, this.drawX, this.drawY, 0);
	}
}
