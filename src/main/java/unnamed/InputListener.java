package unnamed;

import com.mg.smsgame.main.MGMIDlet;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;

/**
 * Commands of the main menu's phone number box: "Gửi" sends the game gift SMS to the typed
 * number, both commands then return to the game canvas.
 */
public class InputListener implements CommandListener {

	static final String GIFT_TEXT = "Ban duoc tang mot tro choi. Tai game tai http://games.example";

	private TextBox box;

	public InputListener(MainMenuScreen menu, TextBox box) {
		this.box = box;
	}

	public void commandAction(Command c, Displayable d) {
		if (c.getCommandType() == Command.OK) {
			SmsBilling.send(box.getString(), GIFT_TEXT);
		}
		MGMIDlet.getInstance().display.setCurrent(GameCanvas.getInstance());
	}
}
