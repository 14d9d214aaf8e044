package unnamed;

import com.mg.smsgame.main.DialogListener;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Holds the current screen and the dialogs above it, routes input to the top one, plays the
 * sweep between screens and the panel animation of dialogs.
 */
public abstract class Screen implements DialogListener {

	public Action current;

	protected ImageSweep sweep;

	protected ImageSweep[] transitions;

	// openPanel opens a dialog, closePanel closes one
	protected AnimatedPanel closePanel, openPanel;

	/**
	 * Dialogs are stacked above current. The last element is the top one and gets the input.
	 */
	private Vector dialogs = new Vector();

	private AnimatedPanel panel;

	/**
	 * The dialog whose open animation is running. Until the panel finishes, the panel is drawn in
	 * its place.
	 */
	private Action opening;

	/**
	 * Picture of the old screen, drawn under the sweep until the sweep is done.
	 */
	private Image lastFrame;

	private boolean pending;

	private int pendingFrom, pendingTo;

	private int shakeTicks;

	public Screen(boolean flag) {
		// These run inside the super constructor, before the subclass's field initialisers have
		// run.
		initTransitions();
		initPanels();
	}

	public abstract void initTransitions();

	public abstract void initPanels();

	protected abstract Action createScreen(int currentId, int nextId);

	public abstract BaseScreen createDialog(String title, String message, String[] buttonNames, int[] buttonIds, int type);

	protected abstract void showPlayLimitDialog();

	public void showScreen(BaseScreen screen) {
		// A direct show has no sweep and no play count, and it drops every dialog.
		dialogs.removeAllElements();
		panel = null;
		current = screen;
	}

	/**
	 * Builds the next screen and sweeps to it. A request made while the current screen is not
	 * ready (the splash) waits until it is. A level does not start once an unregistered player
	 * has used the allowed plays: the main menu comes up with the play-limit dialog instead.
	 */
	public void switchScreen(int fromId, int toId, boolean flag) {
		if (current != null && !current.isReady()) {
			pendingFrom = fromId;
			pendingTo = toId;
			pending = true;
			return;
		}
		if (toId == 4 && GameState.playLimitReached()) {
			// The main menu is not rebuilt when it is already current. The recursive call uses a
			// different id, so it cannot come back here.
			if (current == null || current.getId() != -100003) {
				switchScreen(fromId, -100003, flag);
			}
			showPlayLimitDialog();
			return;
		}
		Image buffer = GameCanvas.getInstance().getBuffer();
		// The copy is taken before the next screen is built, so the sweep starts from the old
		// picture.
		Image frame = buffer != null ? Image.createImage(buffer) : null;
		Action before = current;
		Action next = createScreen(fromId, toId);
		// a screen that switched on while it was built (a restored level that is won) has moved on
		if (next == null || current != before) {
			return;
		}
		if (toId == 4) {
			// A play is counted only once the level screen is really set.
			GameState.countPlay();
		}
		dialogs.removeAllElements();
		panel = null;
		current = next;
		lastFrame = frame;
		if (sweep != null) {
			sweep.reset();
		}
		// Keys still held on the old screen do not reach the new one.
		GameCanvas.resetKeys();
	}

	public void showDialog(BaseScreen dialog) {
		showPanel(dialog, false, false);
	}

	public void addDialog(BaseScreen dialog, boolean flag) {
		showDialog(dialog);
	}

	public void showPanel(Action action, boolean flag, boolean otherFlag) {
		if (action == null) {
			return;
		}
		// Each dialog is pushed on top, and the open panel starts from its rectangle.
		dialogs.addElement(action);
		opening = action;
		panel = openPanel;
		if (panel != null) {
			panel.initialize(action.x, action.y, action.x, action.y, action.width, action.height);
		}
	}

	public void closeDialog() {
		Action[] list = dialogList();
		if (list.length > 0) {
			removeDialog(list[list.length - 1]);
		}
	}

	public void removeDialog(BaseScreen dialog, boolean flag) {
		removeDialog(dialog);
	}

	// closes the dialog with this id (the resume dialog -10003)
	public void closeDialogWithId(int id, boolean flag) {
		Action[] list = dialogList();
		// The search runs from the top, so the newest dialog with that id closes.
		for (int i = list.length - 1; i >= 0; i--) {
			if (list[i].getId() == id) {
				removeDialog(list[i]);
				return;
			}
		}
	}

	private void removeDialog(Action dialog) {
		// A dialog not in the stack is ignored, so a second close does nothing.
		if (!dialogs.removeElement(dialog)) {
			return;
		}
		// opening is null during a close, so paintBuffered draws the close panel after all
		// dialogs.
		opening = null;
		panel = closePanel;
		if (panel != null) {
			panel.initialize(dialog.x, dialog.y, dialog.x, dialog.y, dialog.width, dialog.height);
		}
	}

	public boolean isActive(int id) {
		if (current != null && current.getId() == id) {
			return true;
		}
		Action[] list = dialogList();
		for (int i = 0; i < list.length; i++) {
			if (list[i].getId() == id) {
				return true;
			}
		}
		return false;
	}

	// called right after a dialog answer: closes the answered dialog (the flag is not a sound setting)
	public void closeAnsweredDialog(boolean flag) {
		closeDialog();
	}

	private Action top() {
		Action[] list = dialogList();
		if (list.length > 0) {
			return list[list.length - 1];
		}
		return current;
	}

	private Action[] dialogList() {
		// Copied under the Vector's lock, so callers can walk the array while dialogs change.
		synchronized (dialogs) {
			Action[] list = new Action[dialogs.size()];
			dialogs.copyInto(list);
			return list;
		}
	}

	public void onKeyPressed(int key) {
		Action a = top();
		if (a != null) {
			a.handleAction(key);
		}
	}

	public void onKeyReleased(int key) {
	}

	// a tap on a soft button is stored like its key, so update reports it on the game thread
	public void onPointerPressed(int x, int y) {
		Action a = top();
		if (a == null) {
			return;
		}
		if (a.leftButton != null && a.leftButton.contains(x, y)) {
			GameConfig.keyStates[94] = 2;
		} else if (a.rightButton != null && a.rightButton.contains(x, y)) {
			GameConfig.keyStates[93] = 2;
		} else if (a.centerButton != null && a.centerButton.contains(x, y)) {
			GameConfig.keyStates[95] = 2;
		} else {
			a.pointerPressed(x, y);
		}
	}

	public void onPointerReleased(int x, int y) {
		Action a = top();
		if (a != null) {
			a.pointerReleased(x, y);
		}
	}

	public void onPointerDragged(int x, int y) {
	}

	public boolean usesNumberKeysAsArrows() {
		return true;
	}

	public boolean deferFireKey() {
		// Fire is held back whenever the top screen has a centre button.
		Action a = top();
		return a != null && a.centerButton != null;
	}

	// an impact shakes the view for that many frames
	public void shake(int frames) {
		shakeTicks = frames;
	}

	public void update() {
		// A switch that waited for the splash runs on the first update after it is ready.
		if (pending && current != null && current.isReady()) {
			pending = false;
			switchScreen(pendingFrom, pendingTo, false);
		}
		Action a = top();
		if (a != null) {
			// Only one stored tap is handled per update: left first, then right, then centre.
			if (GameConfig.keyStates[94] == 2) {
				GameConfig.keyStates[94] = 0;
				a.pressButton(a.leftButton);
			} else if (GameConfig.keyStates[93] == 2) {
				GameConfig.keyStates[93] = 0;
				a.pressButton(a.rightButton);
			} else if (GameConfig.keyStates[95] == 2) {
				GameConfig.keyStates[95] = 0;
				a.pressButton(a.centerButton);
			}
		}
		// dialogs are modal: the screen under them waits
		if (dialogs.isEmpty()) {
			if (current != null) {
				current.updateAll();
			}
		} else {
			// While dialogs are open, every dialog updates, not only the top one.
			Action[] list = dialogList();
			for (int i = 0; i < list.length; i++) {
				list[i].updateAll();
			}
		}
		if (panel != null) {
			panel.update();
			// Once the panel finishes, the opened dialog is drawn normally.
			if (panel.isFinished()) {
				panel = null;
				opening = null;
			}
		}
		if (lastFrame != null && sweep != null) {
			sweep.update();
		}
		if (shakeTicks > 0) {
			shakeTicks--;
			GameCanvas.getInstance().needsRepaint = true;
		}
	}

	public void paintFull(Graphics g) {
		g.setColor(0);
		g.fillRect(0, 0, GameConfig.canvasWidth, GameConfig.canvasHeight);
	}

	public void paintBuffered(Graphics bufferGraphics, Image buffer, Graphics g) {
		if (current != null) {
			current.paintAll(bufferGraphics);
		}
		Action[] list = dialogList();
		// panel is read once, so the same panel is used through this whole paint.
		AnimatedPanel p = panel;
		for (int i = 0; i < list.length; i++) {
			if (list[i] == opening && p != null) {
				p.render(bufferGraphics);
			} else {
				list[i].paintAll(bufferGraphics);
			}
		}
		if (p != null && opening == null) {
			p.render(bufferGraphics);
		}
		if (lastFrame != null && sweep != null) {
			// A sweep frame draws the old picture and then the new buffer, with no shake.
			g.drawImage(lastFrame, GameConfig.offsetX, GameConfig.offsetY, Graphics.TOP | Graphics.LEFT);
			sweep.draw(g, buffer);
			if (sweep.isDone()) {
				lastFrame = null;
			}
			return;
		}
		// The shake alternates 2 pixels each frame. For example, 4 ticks give +2, -2, +2, -2.
		int shift = shakeTicks > 0 ? (shakeTicks % 2 == 0 ? 2 : -2) : 0;
		g.drawImage(buffer, GameConfig.offsetX + shift, GameConfig.offsetY, Graphics.TOP | Graphics.LEFT);
	}

	public void relayout() {
		GameCanvas.getInstance().needsRepaint = true;
	}

	public void onShow() {
		if (current != null) {
			current.onShow();
		}
	}

	public void onHide() {
		if (current != null) {
			current.onHide();
		}
	}

	public void resume() {
		onShow();
	}

	public void drawBorder(Graphics g, int color, int tint, int x, int y, int w, int h) {
		DrawUtil.drawBorder(g, color, tint, x, y, w, h);
	}

	public void drawFilled(Graphics g, int color, int tint, int x, int y, int w, int h) {
		DrawUtil.drawFilled(g, color, tint, x, y, w, h);
	}

	/**
	 * Answers of the play-limit dialog (-9999): Yes buys the licence, which starts the level once
	 * paid; Cancel and an unpaid purchase go to the screen's onLicenseFailed.
	 */
	public void handleDialogResult(int dialogId, int buttonId) {
		if (dialogId != -9999) {
			return;
		}
		closeDialog();
		// -1 is the Yes button. If purchase does not take the task, Yes ends in onLicenseFailed
		// like Cancel.
		if (buttonId == -1 && GameState.purchase(0, new LicenseTask())) {
			return;
		}
		if (current != null) {
			current.onLicenseFailed();
		}
	}

	class LicenseTask extends Task {

		public void execute() {
			if (current != null) {
				current.onLicenseBought();
			}
			// Starts the level from the current screen's id, or from the main menu id when no
			// screen is set.
			switchScreen(current != null ? current.getId() : -100003, 4, false);
		}
	}
}
