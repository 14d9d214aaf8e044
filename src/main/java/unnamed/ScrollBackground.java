package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A background layer: one image at a fixed point.
 */
public class ScrollBackground extends Layer {

	private Image image;
	private int x, y, anchor;

	public ScrollBackground(Image image, int x, int y, int anchor) {
		this.image = image;
		this.x = x;
		this.y = y;
		this.anchor = anchor;
	}

	public void paint(Graphics g) {
		g.drawImage(image, x, y, anchor);
	}
}
