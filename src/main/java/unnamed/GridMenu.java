/*
 * Draws a grid of chests that open when chosen by key or touch. Drawing and touch share two
 * things: the position and open state of each slot, and the paint offset. The constructor calls
 * the abstract loadImages and initLayout before it sizes the open flags from slotX. Those hooks
 * therefore run before the subclass's own field initializers. They must set the images, slotX,
 * slotY and cellLinks. Back leaves through the dialog listener.
 */
package unnamed;

import com.mg.smsgame.main.DialogListener;
import com.mg.smsgame.main.MenuButton;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A grid of closed chests. The arrows move along cellLinks ({up, right, down, left}, -1 = none),
 * fire or a tap opens the chest and shows its item; Back returns to the screen it came from.
 * Subclasses load the images (loadImages) and lay out the cells (initLayout).
 */
public abstract class GridMenu extends Menu implements DialogListener {

	protected Image[] itemImages;
	protected Image closeImage, openImage;
	protected int[][] cellLinks;
	protected int[] slotX, slotY;
	protected int posX, posY;
	protected ViewGroup panel = new ViewGroup();
	private Layer background;
	private int parentId;
	private String title;
	private boolean[] opened;
	private int selected;

	public GridMenu(int parentId, String title, int style) {
		this.parentId = parentId;
		this.title = title;
		loadImages();
		initLayout();
		// There is one flag per slot. A chest stays open for the life of this object, because the
		// default onReset clears nothing.
		opened = new boolean[slotX.length];
		setRightButton(new MenuButton(2, WorldScreen.backImageTinted, WorldScreen.backImage));
		setListener(this);
	}

	protected abstract void loadImages();

	protected abstract void initLayout();

	public void onTick() {
	}

	public void onReset() {
	}

	public void setBackground(Layer background) {
		this.background = background;
	}

	protected void update() {
		panel.update();
		onTick();
	}

	public void onShow() {
		onReset();
	}

	public void paint(Graphics g, int x, int y) {
		// Remembers the draw offset so that pointerPressed can turn screen coordinates into slot
		// rectangles.
		posX = x;
		posY = y;
		if (background != null) {
			background.paint(g);
		}
		paintContent(g, x, y);
	}

	protected void paintContent(Graphics g, int x, int y) {
		// The title is centred over the screen width, 30 pixels above the top of the first slot.
		TextDrawer.medium.drawString(g, title, x + width / 2, y + slotY[0] - 30, Graphics.TOP | Graphics.HCENTER);
		for (int i = 0; i < slotX.length; i++) {
			int cx = x + slotX[i];
			int cy = y + slotY[i];
			if (opened[i]) {
				g.drawImage(openImage, cx, cy, Graphics.TOP | Graphics.LEFT);
				// Item images cycle by slot index. With 3 images, slot 4 shows image 1.
				Image item = itemImages[i % itemImages.length];
				if (item != null) {
					g.drawImage(item, cx + openImage.getWidth() / 2, cy + openImage.getHeight() / 2, Graphics.VCENTER | Graphics.HCENTER);
				}
			} else {
				g.drawImage(closeImage, cx, cy, Graphics.TOP | Graphics.LEFT);
			}
			if (i == selected) {
				g.setColor(0xFFF200);
				// The highlight sits 2 pixels outside the closed-chest image on every side, even
				// when the chest is open.
				g.drawRect(cx - 2, cy - 2, closeImage.getWidth() + 3, closeImage.getHeight() + 3);
			}
		}
	}

	public void handleAction(int key) {
		// Keys 99, 96, 98 and 97 pick cellLinks index 0 to 3 (up, right, down, left). Key 95 opens
		// the selected chest and does not move.
		int dir = -1;
		switch (key) {
			case 99:
				dir = 0;
				break;
			case 96:
				dir = 1;
				break;
			case 98:
				dir = 2;
				break;
			case 97:
				dir = 3;
				break;
			case 95:
				opened[selected] = true;
				break;
		}
		// A link of -1 leaves the selection where it is.
		if (dir >= 0 && cellLinks[selected][dir] >= 0) {
			selected = cellLinks[selected][dir];
		}
	}

	public void pointerPressed(int px, int py) {
		// Every slot whose closed-chest rectangle holds the touch is opened. If slots overlap, the
		// last one hit ends up selected.
		for (int i = 0; i < slotX.length; i++) {
			if (px >= slotX[i] + posX && px < slotX[i] + posX + closeImage.getWidth()
					&& py >= slotY[i] + posY && py < slotY[i] + posY + closeImage.getHeight()) {
				selected = i;
				opened[i] = true;
			}
		}
	}

	public void handleDialogResult(int dialogId, int buttonId) {
		// Button 2 is the Back button set in the constructor. It switches from this menu's id to
		// the parent screen.
		if (buttonId == 2) {
			GameCanvas.getScreen().switchScreen(getId(), parentId, false);
		}
	}
}
