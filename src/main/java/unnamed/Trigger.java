package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * An aura on a monster: fired each tick once ready; when done, the monster fades out.
 */
public interface Trigger {
	boolean isReady();

	void fire();

	/**
	 * Firing goes on each ready tick until this turns true.
	 */
	boolean isDone();

	void draw(Graphics g, int x, int y);
}
