package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;

import org.junit.Test;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.ui.Message;
import org.microemu.app.ui.MessageListener;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The support submenu: the game gift by SMS (an empty number asks again), Chat Ola's
 * download, other games, the author's info and the support centre's call; back.
 */
public class SupportJobTest {

	private static DisplayAccess display() {
		return MIDletBridge.getMIDletAccess().getDisplayAccess();
	}

	/** The phone number box: types the number and sends it with "Gửi", as the device's soft key does. */
	private static void send(String number) throws Exception {
		// The gift asks for the number in a TextBox that replaces the canvas.
		TextBox box = (TextBox) display().getCurrent();
		box.setString(number);
		// getCommands is not public on Displayable. Its first command is the send command checked
		// below.
		java.lang.reflect.Method commands = Displayable.class.getDeclaredMethod("getCommands", new Class[0]);
		commands.setAccessible(true);
		Command send = (Command) ((Vector) commands.invoke(box, new Object[0])).elementAt(0);
		assertEquals("Gửi", send.getLabel());
		// The command goes through DisplayAccess as a soft key press would, and then the canvas
		// must be back.
		display().commandAction(send, box);
		GameDriver.frames(5);
		assertEquals(GameCanvas.getInstance(), display().getCurrent());
	}

	@Test
	public void supportItems() throws Exception {
		final StringBuffer requests = new StringBuffer();
		// The emulator reports the MIDlet's platform requests as messages. The checks below search
		// these texts.
		Message.addListener(new MessageListener() {
			public void showMessage(int level, String title, String text, Throwable t) {
				requests.append(text).append('\n');
			}
		});
		GameDriver.startToMenu();
		MainMenuScreen menu = (MainMenuScreen) GameDriver.current();
		GameDriver.press(GameDriver.UP);
		GameDriver.press(GameDriver.FIRE);
		// The support submenu shows items 5 to 9 in place of the main items.
		assertArrayEquals(new int[] {5, 6, 7, 8, 9}, menu.visibleItems);
		// gift: no number asks for one and opens the box again; a number gets the SMS
		GameDriver.press(GameDriver.FIRE);
		send("");
		// An empty number sends nothing and shows a dialog. Closing the dialog opens the number
		// box again.
		assertEquals(0, SmsBilling.sent());
		assertNotNull(GameDriver.topDialog());
		GameDriver.press(GameDriver.FIRE);
		assertNull(GameDriver.topDialog());
		send("0912345678");
		assertEquals(1, SmsBilling.sent());
		// The SMS goes to the number typed in the box.
		assertEquals("0912345678", SmsBilling.lastNumber());
		// Chat Ola: download, close
		GameDriver.press(GameDriver.DOWN);
		GameDriver.press(GameDriver.FIRE);
		GameDriver.press(GameDriver.SOFT_RIGHT);
		assertTrue(requests.toString(), requests.toString().indexOf("chat.ola.vn") >= 0);
		GameDriver.press(GameDriver.SOFT_LEFT);
		assertNull(GameDriver.topDialog());
		// other games: the warning, Yes
		GameDriver.press(GameDriver.DOWN);
		GameDriver.press(GameDriver.FIRE);
		GameDriver.press(GameDriver.SOFT_LEFT);
		assertTrue(requests.toString(), requests.toString().indexOf("gamesite.example") >= 0);
		assertNull(GameDriver.topDialog());
		// author: the info text, close
		GameDriver.press(GameDriver.DOWN);
		GameDriver.press(GameDriver.FIRE);
		assertNotNull(GameDriver.topDialog());
		GameDriver.press(GameDriver.FIRE);
		assertNull(GameDriver.topDialog());
		// support centre: the call dialog, call
		GameDriver.press(GameDriver.DOWN);
		GameDriver.press(GameDriver.FIRE);
		GameDriver.press(GameDriver.FIRE);
		assertTrue(requests.toString(), requests.toString().indexOf("tel:1900588883") >= 0);
		assertNull(GameDriver.topDialog());
		GameDriver.press(GameDriver.SOFT_LEFT);
		// Back restores the main items 1 to 4.
		assertArrayEquals(new int[] {1, 2, 3, 4}, menu.visibleItems);
		GameDriver.assertNoErrors();
	}
}
