package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A background layer: one image at a fixed point.
 */
public class ImageBackground extends Layer {

	private Image image;
	private int x, y, anchor;

	public ImageBackground(Image image, int x, int y, int anchor) {
		this.image = image;
		this.x = x;
		this.y = y;
		this.anchor = anchor;
	}

	public void paint(Graphics g) {
		// anchor is a Graphics anchor combination applied at (x, y). A null image makes drawImage
		// throw NullPointerException.
		g.drawImage(image, x, y, anchor);
	}
}
