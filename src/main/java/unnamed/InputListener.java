package unnamed;

import com.mg.smsgame.main.MGMIDlet;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;

/**
 * Commands of the main menu's phone number box: both return to the game canvas; "Gửi" sends the
 * game gift SMS to the typed number, or with no number asks for one (the menu's answer 5 opens
 * the box again).
 */
public class InputListener implements CommandListener {

	static final String GIFT_TEXT = "Ban duoc tang mot tro choi. Tai game tai http://games.example";

	private MainMenuScreen menu;

	private TextBox box;

	public InputListener(MainMenuScreen menu, TextBox box) {
		this.menu = menu;
		this.box = box;
	}

	public void commandAction(Command c, Displayable d) {
		// The canvas is shown again before the command type is checked, so every command leaves
		// the text box.
		MGMIDlet.getInstance().display.setCurrent(GameCanvas.getInstance());
		if (c.getCommandType() != Command.OK) {
			return;
		}
		// Any non-empty text is used as the recipient.
		if (box.getString().length() == 0) {
			BaseScreen dialog = GameCanvas.createDialog("Chú ý", "Bạn chưa nhập số điện thoại người nhận.", "OK", 5, 1);
			// The menu gets the answer of dialog id 5.
			dialog.setListener(menu);
			GameCanvas.getInstance().showDialog(dialog, false);
		} else {
			// The send result is not looked at, and the menu is not told either way.
			SmsBilling.send(box.getString(), GIFT_TEXT);
		}
	}
}
