/*
 * Drives the in-game popup menu during the first level's battle and checks what each item does.
 * While the menu is open the board's frame counter stands still, and one item closes the menu and
 * lets it run again. The support item's platform request is caught through MicroEmulator's message
 * listener, and music toggles on each press. The Menu item asks first and then saves record 11
 * before the main menu appears; Continue reloads that level, and the menu's last item ends the
 * MIDlet with record 11 still kept.
 */
package unnamed;

import com.mg.smsgame.main.PopupMenu;
import com.mg.smsgame.main.SvMMidlet;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.ui.Message;
import org.microemu.app.ui.MessageListener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The in-game menu (centre soft key): Continue, Support, Music, Menu, Save and exit. */
public class InGameMenuJobTest {

	@Test
	public void menuItemsDoWhatTheySay() {
		final StringBuffer requests = new StringBuffer();
		Message.addListener(new MessageListener() {
			public void showMessage(int level, String title, String text, Throwable t) {
				requests.append(text).append('\n');
			}
		});
		final LevelScreen level = PauseResumeJobTest.newGameToBattle();
		PopupMenu menu = (PopupMenu) level.commandMenu;
		GameDriver.press(GameDriver.FIRE);
		assertTrue(menu.isOpen());
		// If the frame count is unchanged after 10 frames, the board stood still while the menu
		// was open.
		int frame = level.battlefield.frameCount;
		GameDriver.frames(10);
		assertEquals("the game stands while the menu is open", frame, level.battlefield.frameCount);

		// FIRE opens the menu, and one DOWN selects id -8; its SOFT_LEFT closes the menu and the
		// frame count moves on.
		GameDriver.press(GameDriver.DOWN);
		assertEquals(-8, menu.getSelectedId());
		GameDriver.press(GameDriver.SOFT_LEFT);
		assertFalse(menu.isOpen());
		GameDriver.frames(5);
		assertTrue(level.battlefield.frameCount > frame);

		GameDriver.press(GameDriver.FIRE);
		GameDriver.press(GameDriver.DOWN, 2);
		assertEquals(-19, menu.getSelectedId());
		GameDriver.press(GameDriver.SOFT_LEFT);
		assertTrue(requests.toString(), requests.toString().indexOf("tel:1900588883") >= 0);

		// The menu stays open after the support item, so one DOWN reaches the music item, and each
		// SOFT_LEFT flips musicOn.
		GameDriver.press(GameDriver.DOWN);
		boolean music = GameConfig.musicOn;
		GameDriver.press(GameDriver.SOFT_LEFT);
		assertEquals(!music, GameConfig.musicOn);
		GameDriver.press(GameDriver.SOFT_LEFT);
		assertEquals(music, GameConfig.musicOn);

		GameDriver.press(GameDriver.DOWN);
		assertEquals(-6, menu.getSelectedId());
		GameDriver.press(GameDriver.SOFT_LEFT);
		assertTrue(GameDriver.topDialog() != null);
		// SOFT_RIGHT answers No and leaves the level on top; the two SOFT_LEFT presses choose the
		// item again and answer Yes.
		GameDriver.press(GameDriver.SOFT_RIGHT);
		assertEquals(level, GameDriver.top());
		GameDriver.press(GameDriver.SOFT_LEFT);
		GameDriver.press(GameDriver.SOFT_LEFT);
		GameDriver.waitForScreen(-100003, 10000);
		assertTrue(RecordCache.contains(GameState.levelStore, 11));

		// the main menu's Continue leads back into the saved level
		GameDriver.press(GameDriver.FIRE);
		GameDriver.waitForScreen(4, 10000);
		LevelScreen again = PauseResumeJobTest.battle();
		GameDriver.press(GameDriver.FIRE);
		// In the reopened menu, UP selects id -20, which ends the MIDlet.
		GameDriver.press(GameDriver.UP);
		assertEquals(-20, ((PopupMenu) again.commandMenu).getSelectedId());
		GameDriver.press(GameDriver.SOFT_LEFT);
		GameDriver.press(GameDriver.SOFT_LEFT);
		GameDriver.waitFor("the MIDlet to end", new GameDriver.Condition() {
			public boolean holds() {
				// The MIDlet counts as ended once the emulator's current MIDlet is no longer an
				// SvMMidlet.
				return !(MIDletBridge.getCurrentMIDlet() instanceof SvMMidlet);
			}
		}, 10000);
		assertTrue(RecordCache.contains(GameState.levelStore, 11));
		GameDriver.assertNoErrors();
	}
}
