package unnamed;

import com.mg.smsgame.main.SvMMidlet;

import org.junit.Test;
import org.microemu.MIDletBridge;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** The main menu's items move with up/down, fire and taps; "Thoát" asks, then ends the MIDlet. */
public class MainMenuJobTest {

	@Test
	public void itemsMoveFireAndExit() {
		GameDriver.startToMenu();
		MainMenuScreen menu = (MainMenuScreen) GameDriver.current();
		// no save data: new game, practice, record, support
		assertArrayEquals(new int[] {1, 2, 3, 4}, menu.visibleItems);
		// up from the first item wraps round to support, whose submenu replaces the items
		GameDriver.press(GameDriver.UP);
		GameDriver.press(GameDriver.FIRE);
		assertArrayEquals(new int[] {5, 6, 7, 8, 9}, menu.visibleItems);
		// SOFT_LEFT leaves the submenu and brings back the main items.
		GameDriver.press(GameDriver.SOFT_LEFT);
		assertArrayEquals(new int[] {1, 2, 3, 4}, menu.visibleItems);
		// down twice: record, the item grid; back
		GameDriver.press(GameDriver.DOWN, 2);
		GameDriver.press(GameDriver.FIRE);
		GameDriver.waitForScreen(-100004, 10000);
		GameDriver.press(GameDriver.SOFT_RIGHT);
		GameDriver.waitForScreen(-100003, 10000);
		menu = (MainMenuScreen) GameDriver.current();
		// a tap on the fourth item, support
		GameDriver.tap(menu.width / 2, 140 + GameConfig.marginY + 3 * 24 + 5);
		assertArrayEquals(new int[] {5, 6, 7, 8, 9}, menu.visibleItems);
		GameDriver.press(GameDriver.SOFT_LEFT);
		// "Thoát": No stays, Yes ends the MIDlet
		GameDriver.press(GameDriver.SOFT_LEFT);
		assertNotNull(GameDriver.topDialog());
		GameDriver.press(GameDriver.SOFT_RIGHT);
		assertNull(GameDriver.topDialog());
		// The first SOFT_LEFT asks again, the second answers Yes.
		GameDriver.press(GameDriver.SOFT_LEFT, 2);
		GameDriver.waitFor("the MIDlet to end", new GameDriver.Condition() {
			public boolean holds() {
				return !(MIDletBridge.getCurrentMIDlet() instanceof SvMMidlet);
			}
		}, 10000);
		GameDriver.assertNoErrors();
	}
}
