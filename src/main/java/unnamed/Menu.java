package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A full-screen menu that can also be drawn at an offset and be touched through the canvas's
 * slide-in menu (getTop, press, release).
 */
public abstract class Menu extends Action {

	public void paint(Graphics g) {
		// A full-screen draw is the offset draw at 0, 0.
		paint(g, 0, 0);
	}

	public abstract void paint(Graphics g, int x, int y);

	public int getTop() {
		// The menu's own y, which the canvas uses as the top of the slide-in menu.
		return y;
	}

	public void press(int px, int py) {
		pointerPressed(px, py);
	}

	public void release(int px, int py) {
		pointerReleased(px, py);
	}
}
