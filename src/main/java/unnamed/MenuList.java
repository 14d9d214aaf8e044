/*
 * Keeps a selection index over an array of MenuItems and enables only the selected item, with
 * select as the one place the index changes. scroll moves the index up or down, wrapping at the
 * ends when wrap is set and clamping there otherwise. fire and a touched item report the index to
 * the listener with a null key.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A vertical list of MenuItems; the selected item is enabled (highlighted). Up/down move the
 * selection, fire or a touch reports it to the listener.
 */
public class MenuList {

	private boolean wrap;
	private MenuListener listener;
	private MenuItem[] items = new MenuItem[0];
	private int selected;

	public MenuList(boolean wrap) {
		this.wrap = wrap;
	}

	public void setListener(MenuListener listener) {
		this.listener = listener;
	}

	public void setItems(MenuItem[] items, int selected) {
		this.items = items;
		select(selected);
	}

	private void select(int index) {
		if (index < 0 || index >= items.length) {
			return;
		}
		// After setItems the old index can lie past the end of the new array; then the target item
		// is disabled here and enabled again just below.
		items[selected < items.length ? selected : index].setEnabled(false);
		selected = index;
		items[selected].setEnabled(true);
	}

	public void update() {
	}

	public void paint(Graphics g) {
		for (int i = 0; i < items.length; i++) {
			items[i].paint(g, 0, 0);
		}
	}

	/**
	 * 99 up, 98 down, 95 fire.
	 */
	public void scroll(int key) {
		int n = items.length;
		if (n == 0) {
			return;
		}
		if (key == 99) {
			// At the top, wrap turns 0 into n-1 (with 3 items, 0 goes to 2); without wrap it stays
			// at 0.
			select(selected > 0 ? selected - 1 : (wrap ? n - 1 : 0));
		} else if (key == 98) {
			select(selected < n - 1 ? selected + 1 : (wrap ? 0 : n - 1));
		} else if (key == 95) {
			fire();
		}
	}

	public void handlePointer(int x, int y) {
		for (int i = 0; i < items.length; i++) {
			if (items[i].contains(x, y)) {
				select(i);
				fire();
				return;
			}
		}
	}

	private void fire() {
		if (listener != null) {
			listener.onItemSelected(null, selected);
		}
	}
}
