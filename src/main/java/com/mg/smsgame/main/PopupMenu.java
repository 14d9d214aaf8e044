/*
 * Keeps an ordered list of MenuButton items under an image button, with an open flag and a
 * selected index that open resets to 0. Action.pressButton toggles the open flag before telling
 * the listener, which can then read getSelectedId or relabel the selected item with setItemText.
 * handleKey moves the selection only while the menu is open, and paint draws the button, then,
 * when open, a panel above it sized to the widest item.
 */
package com.mg.smsgame.main;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.DrawUtil;
import unnamed.GameConfig;

/**
 * A button that opens a list of items above itself (the screen opens and closes it); up/down move
 * the selection and getSelectedId tells the listener which item is chosen.
 */
public class PopupMenu extends MenuButton {

	private Vector items = new Vector();
	private boolean open;
	private int selected;

	public PopupMenu(int id, Image image, Image other) {
		super(id, image, other);
	}

	public void addItem(MenuButton item) {
		items.addElement(item);
	}

	public boolean isOpen() {
		return open;
	}

	public void close() {
		open = false;
	}

	public void open() {
		open = true;
		selected = 0;
	}

	public int getSelectedId() {
		// Out of range, including an empty list, yields 0 rather than an item id.
		if (selected < 0 || selected >= items.size()) {
			return 0;
		}
		return ((MenuButton) items.elementAt(selected)).getId();
	}

	public void setItemText(String text) {
		if (selected >= 0 && selected < items.size()) {
			((MenuButton) items.elementAt(selected)).setLabel(text);
		}
	}

	/**
	 * 99 (up) and 98 (down) move the selection, wrapping around.
	 */
	public void handleKey(int key) {
		int n = items.size();
		if (!open || n == 0) {
			return;
		}
		if (key == 99) {
			// Adding n - 1 before the modulo keeps the index non-negative: with 3 items, up from 0
			// gives 2.
			selected = (selected + n - 1) % n;
		} else if (key == 98) {
			selected = (selected + 1) % n;
		}
	}

	public void paint(Graphics g) {
		super.paint(g);
		if (!open || items.isEmpty()) {
			return;
		}
		int w = 0;
		int h = FONT.getHeight() + 4;
		for (int i = 0; i < items.size(); i++) {
			w = Math.max(w, ((MenuButton) items.elementAt(i)).getWidth());
		}
		// The panel is 8 pixels wider than the widest item and holds one text line plus 4 pixels
		// per item.
		w += 8;
		int boxH = h * items.size() + 8;
		// Centres the panel on the button, then clamps it to the view width, with the left edge
		// checked last so it never goes below 0.
		int left = Math.max(0, Math.min(x + width / 2 - w / 2, GameConfig.viewWidth - w));
		// The panel sits just above the button, but never above the top of the view.
		int top = Math.max(0, y - boxH);
		DrawUtil.drawFilled(g, GameConfig.baseColor, 0, left, top, w, boxH);
		for (int i = 0; i < items.size(); i++) {
			MenuButton item = (MenuButton) items.elementAt(i);
			if (i == selected) {
				g.setColor(GameConfig.baseColor);
				g.fillRect(left + 3, top + 4 + i * h, w - 6, h);
			}
			g.setFont(FONT);
			g.setColor(item.color);
			g.drawString(item.getLabel(), left + w / 2, top + 6 + i * h, Graphics.TOP | Graphics.HCENTER);
		}
	}
}
