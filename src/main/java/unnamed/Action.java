/*
 * Holds what every screen, dialog and menu shares: an id, a rectangle and margins defaulting to
 * GameConfig values, a listener, up to three soft buttons and an optional list of layers. The
 * package-private paintAll and updateAll run the layers before the subclass hooks, and pressButton
 * forwards a soft-key press to the listener with this object's id. The other hooks are empty
 * defaults that subclasses override.
 */
package unnamed;

import com.mg.smsgame.main.DialogListener;
import com.mg.smsgame.main.PopupMenu;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Base of everything Screen can show: screens, dialogs and menus. Screen calls the hooks below
 * once per frame; the soft buttons report to the listener.
 */
public abstract class Action {

	public int screenId;

	public int x, y;

	/**
	 * Copied from GameConfig when the object is built, so a later change there does not reach
	 * actions that already exist.
	 */
	public int width = GameConfig.viewWidth;

	public int height = GameConfig.viewHeight;

	public int marginX = GameConfig.marginX;

	public int marginY = GameConfig.marginY;

	protected DialogListener listener;

	protected SoftButton leftButton, rightButton, centerButton;

	private Vector layers;

	public void setId(int id) {
		screenId = id;
	}

	public int getId() {
		return screenId;
	}

	public void setListener(DialogListener listener) {
		this.listener = listener;
	}

	public void setHighlight(Highlight highlight) {
	}

	public void setActive(boolean active) {
	}

	/**
	 * Each button setter anchors its button 2 pixels up from the bottom of the view: at the left,
	 * right or centre. A null button only clears the slot.
	 */
	public void setLeftButton(SoftButton button) {
		leftButton = button;
		if (button != null) {
			button.setPosition(2, GameConfig.viewHeight - 2, Graphics.BOTTOM | Graphics.LEFT);
		}
	}

	public void setRightButton(SoftButton button) {
		rightButton = button;
		if (button != null) {
			button.setPosition(GameConfig.viewWidth - 2, GameConfig.viewHeight - 2, Graphics.BOTTOM | Graphics.RIGHT);
		}
	}

	public void setCenterButton(SoftButton button) {
		centerButton = button;
		if (button != null) {
			button.setPosition(GameConfig.viewWidth / 2, GameConfig.viewHeight - 2, Graphics.BOTTOM | Graphics.HCENTER);
		}
	}

	public void addLayer(Layer layer) {
		// Created on first use, so paintAll and updateAll treat null as having no layers.
		if (layers == null) {
			layers = new Vector();
		}
		layers.addElement(layer);
	}

	protected void update() {
	}

	public void paint(Graphics g) {
	}

	public void handleAction(int key) {
	}

	public void pointerPressed(int x, int y) {
	}

	public void pointerReleased(int x, int y) {
	}

	public void onShow() {
	}

	public void onHide() {
	}

	public boolean isReady() {
		return true;
	}

	public void onLicenseBought() {
		GameState.applyLicense(GameConfig.maxCombo);
		// Saving right after applying keeps the bought licence in the stored state.
		GameState.save();
	}

	// back to the main menu
	public void onLicenseFailed() {
		// Already on screen -100003, so there is nothing to switch.
		if (screenId != -100003) {
			GameCanvas.getScreen().switchScreen(screenId, -100003, false);
		}
	}

	/** Layers first, then the content, then the soft buttons. */
	void paintAll(Graphics g) {
		if (layers != null) {
			for (int i = 0; i < layers.size(); i++) {
				((Layer) layers.elementAt(i)).paint(g);
			}
		}
		paint(g);
		// Soft buttons are painted last so they sit on top of the content.
		if (leftButton != null) {
			leftButton.paint(g);
		}
		if (rightButton != null) {
			rightButton.paint(g);
		}
		if (centerButton != null) {
			centerButton.paint(g);
		}
	}

	void updateAll() {
		if (layers != null) {
			for (int i = 0; i < layers.size(); i++) {
				((Layer) layers.elementAt(i)).update();
			}
		}
		update();
	}

	/** Reports a pressed soft button to the listener; a popup menu opens or closes first. */
	void pressButton(SoftButton button) {
		if (button == null) {
			return;
		}
		// A popup toggles before the listener runs, so the listener sees its new open state.
		if (button instanceof PopupMenu) {
			PopupMenu popup = (PopupMenu) button;
			if (popup.isOpen()) {
				popup.close();
			} else {
				popup.open();
			}
		}
		if (listener != null) {
			listener.handleDialogResult(getId(), button.getId());
		}
	}
}
