/*
 * Pairs a MIDP font with an RGB colour and sets both on the Graphics before drawing a string.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A text style: a MIDP font and a colour.
 */
public class TextFormat {

	public Font font;
	public int color;

	public TextFormat() {
		this(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL), 0);
	}

	public TextFormat(Font font, int color) {
		this.font = font;
		this.color = color;
	}

	public int getLineHeight() {
		return font.getHeight();
	}

	public void drawString(Graphics g, String text, int x, int y, int anchor) {
		g.setFont(font);
		g.setColor(color);
		// Graphics.drawString needs one horizontal and one vertical anchor bit, so an anchor of 0
		// becomes TOP | LEFT and a missing half defaults to LEFT or TOP.
		if ((anchor & (Graphics.LEFT | Graphics.HCENTER | Graphics.RIGHT)) == 0) {
			anchor |= Graphics.LEFT;
		}
		if ((anchor & (Graphics.TOP | Graphics.BASELINE | Graphics.BOTTOM)) == 0) {
			anchor |= Graphics.TOP;
		}
		g.drawString(text, x, y, anchor);
	}
}
