package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * One entry of a MenuList. offsetX/offsetY is its position, anchor its Graphics anchor, and
 * unselected marks it as not selected.
 */
public abstract class MenuItem {

	protected int frameWidth, frameHeight;
	protected int offsetX, offsetY;
	protected int anchor;
	protected boolean unselected;

	public void setPosition(int x, int y) {
		offsetX = x;
		offsetY = y;
	}

	public void setAnchor(int anchor) {
		this.anchor = anchor;
	}

	public void setEnabled(boolean enabled) {
		unselected = !enabled;
	}

	public boolean contains(int x, int y) {
		// offsetX is the centre with HCENTER, the right edge with RIGHT, otherwise the left edge.
		// offsetY is always the top. For example, width 40 centred at 100 covers x 80 to 119.
		int left = offsetX;
		if ((anchor & Graphics.HCENTER) != 0) {
			left -= frameWidth / 2;
		} else if ((anchor & Graphics.RIGHT) != 0) {
			left -= frameWidth;
		}
		return x >= left && x < left + frameWidth && y >= offsetY && y < offsetY + frameHeight;
	}

	public abstract void paint(Graphics g, int x, int y);
}
