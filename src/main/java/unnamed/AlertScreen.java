/*
 * Shows one question with two soft keys and acts as its own listener: either key sets both the
 * music and sound flags, then switches from screen -100002 to the screen id given at construction.
 */
package unnamed;

import com.mg.smsgame.main.DialogListener;
import com.mg.smsgame.main.MenuButton;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * The start-up question (screen -100002): sound on or off, then on to the next screen.
 */
public class AlertScreen extends Action implements DialogListener {

	private int nextId;

	public AlertScreen(int nextId) {
		this.nextId = nextId;
		setLeftButton(new MenuButton("C\u00f3", 3, true));
		setRightButton(new MenuButton("Kh\u00f4ng", 2, true));
		setListener(this);
	}

	public void paint(Graphics g) {
		g.setColor(0);
		g.fillRect(0, 0, width, height);
		g.setColor(0xFFFFFF);
		g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
		g.drawString("B\u1eadt \u00e2m thanh?", width / 2, height / 2, Graphics.HCENTER | Graphics.BASELINE);
	}

	public void handleDialogResult(int dialogId, int buttonId) {
		// Only button id 3, the left key, turns sound on. Any other id turns both music and sound
		// off.
		GameConfig.musicOn = buttonId == 3;
		GameConfig.soundEnabled = buttonId == 3;
		GameCanvas.getScreen().switchScreen(-100002, nextId, false);
	}
}
