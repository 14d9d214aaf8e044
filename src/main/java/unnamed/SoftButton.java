package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A soft button of a screen: an id reported to the screen's listener, a box and a paint.
 */
public class SoftButton {

	protected int id;
	protected int x, y, width, height;

	public SoftButton(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	public int getWidth() {
		return width;
	}

	/**
	 * Places the button so that (x, y) is its anchor point (a Graphics anchor, 0 = top left).
	 */
	public void setPosition(int x, int y, int anchor) {
		// HCENTER wins over RIGHT, and VCENTER over BOTTOM. Width and height must be set before
		// this, since the offsets use them.
		if ((anchor & Graphics.HCENTER) != 0) {
			x -= width / 2;
		} else if ((anchor & Graphics.RIGHT) != 0) {
			x -= width;
		}
		if ((anchor & Graphics.VCENTER) != 0) {
			y -= height / 2;
		} else if ((anchor & Graphics.BOTTOM) != 0) {
			y -= height;
		}
		this.x = x;
		this.y = y;
	}

	public boolean contains(int px, int py) {
		// Right and bottom edges are exclusive: at x 10 with width 20 the button covers 10 through
		// 29.
		return px >= x && px < x + width && py >= y && py < y + height;
	}

	public void paint(Graphics g) {
	}
}
