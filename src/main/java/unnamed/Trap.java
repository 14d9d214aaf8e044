package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A trap holding a monster: while set it is drawn in place of the body, and once triggered the
 * monster fades out.
 */
public interface Trap {
	/**
	 * True once the trap has gone off and the monster should fade out.
	 */
	boolean isTriggered();

	void draw(Graphics g, int x, int y);
}
