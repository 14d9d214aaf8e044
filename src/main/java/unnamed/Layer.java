package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A background drawn under a screen's content (Action.addLayer, BaseScreen.setBackground).
 */
public abstract class Layer {

	/**
	 * Both do nothing by default. A layer overrides what it needs.
	 */
	public void update() {
	}

	public void paint(Graphics g) {
	}
}
