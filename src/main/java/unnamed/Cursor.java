package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A blinking selection rectangle of a fixed size; moveTo glides it to a new cell.
 */
public class Cursor extends Sprite {

	private int ticks;

	public Cursor(int x, int y, int w, int h) {
		super(null);
		this.x = x;
		this.y = y;
		width = w;
		height = h;
		// Speed 8 is the Sprite speed that moveTo's glide uses.
		speed = 8;
	}

	public void moveTo(int newX, int newY) {
		// Moving to the current position does nothing, so a glide is not restarted for the same
		// target.
		if (newX != x || newY != y) {
			super.moveTo(newX, newY);
		}
	}

	public void update() {
		super.update();
		ticks++;
	}

	public void paint(Graphics g, int ox, int oy) {
		if (!enabled) {
			return;
		}
		// The colour switches every 4 ticks: ticks 0 to 3 are yellow and 4 to 7 orange.
		g.setColor((ticks & 4) == 0 ? 0xFFFF00 : 0xFF6600);
		g.drawRect(ox + x, oy + y, width - 1, height - 1);
		// Two nested 1 pixel outlines make a 2 pixel frame inside the w by h box.
		g.drawRect(ox + x + 1, oy + y + 1, width - 3, height - 3);
	}
}
