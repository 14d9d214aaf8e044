/*
 * Sizes and paints a soft key. With an image, its size is the image's and painting draws that
 * image at the top-left corner. Without one, the size follows the label in a small bold system
 * font, padded by 8 pixels across and 4 down, and the label is centred over a base-colour fill
 * when the button is framed.
 */
package com.mg.smsgame.main;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.SoftButton;
import unnamed.GameConfig;

/**
 * A soft button: an image button (drawn with the first of its two images), a text button, or a
 * text item of a PopupMenu drawn in its own colour.
 */
public class MenuButton extends SoftButton {

	/**
	 * Shared with PopupMenu, which measures and draws its item labels with this same font.
	 */
	static final Font FONT = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);

	protected Image image;
	protected String label;
	protected boolean framed;
	protected int color = 0xFFFFFF;

	public MenuButton(int id, Image image, Image other) {
		super(id);
		this.image = image;
		// With a null image, width and height keep whatever SoftButton starts them at until
		// setLabel sizes them from the text.
		if (image != null) {
			width = image.getWidth();
			height = image.getHeight();
		}
	}

	public MenuButton(String label, int id, boolean framed) {
		super(id);
		this.framed = framed;
		setLabel(label);
	}

	public MenuButton(String label, int id) {
		this(label, id, true);
	}

	public MenuButton(String label, int id, boolean framed, int style, int color) {
		this(label, id, framed);
		this.color = color;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
		// An image button keeps the image's size, so its label changes neither width nor height.
		if (image == null) {
			// For example, a label 40 pixels wide gives width 48. An empty or null label gives
			// width 0 and is not drawn, yet height still keeps one text line.
			width = label == null || label.length() == 0 ? 0 : FONT.stringWidth(label) + 8;
			height = FONT.getHeight() + 4;
		}
	}

	public void paint(Graphics g) {
		if (image != null) {
			g.drawImage(image, x, y, Graphics.TOP | Graphics.LEFT);
		} else if (label != null && label.length() > 0) {
			if (framed) {
				g.setColor(GameConfig.baseColor);
				g.fillRect(x, y, width, height);
			}
			g.setFont(FONT);
			g.setColor(color);
			g.drawString(label, x + width / 2, y + 2, Graphics.TOP | Graphics.HCENTER);
		}
	}
}
