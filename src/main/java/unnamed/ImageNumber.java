/*
 * Holds one int and hands width and drawing to a NumberRenderer built on the digit strip. setCost
 * and paint are plain aliases.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A number drawn with a digit strip of 10 equal cells.
 */
public class ImageNumber {

	private NumberRenderer renderer;
	private int value;

	public ImageNumber(Image digits) {
		renderer = new NumberRenderer(digits);
	}

	public void setValue(int value) {
		this.value = value;
	}

	public void setCost(int cost) {
		setValue(cost);
	}

	public int getWidth() {
		// The width is measured again on each call, so it follows the latest setValue.
		return renderer.getNumberWidth(value);
	}

	public void draw(Graphics g, int x, int y) {
		renderer.drawNumber(g, value, x, y);
	}

	public void paint(Graphics g, int x, int y) {
		draw(g, x, y);
	}
}
