package unnamed;

import com.mg.smsgame.main.SvMMidlet;

import org.junit.Test;
import org.microemu.MIDletBridge;

import static org.junit.Assert.assertEquals;

/**
 * The MIDlet starts, shows the splash and the start alert; its answer leads to the main menu,
 * or for a registered player into the level.
 */
public class StartJobTest {

	@Test
	public void startReachesMainMenu() throws Exception {
		GameDriver.start();
		GameDriver.waitFor("start alert", new GameDriver.Condition() {
			public boolean holds() {
				// -100002 is the start alert, and -100003 below is the main menu.
				return GameDriver.screenId() == -100002;
			}
		}, 10000);
		GameDriver.press(GameDriver.SOFT_LEFT);
		GameDriver.waitFor("main menu", new GameDriver.Condition() {
			public boolean holds() {
				return GameDriver.screenId() == -100003;
			}
		}, 20000);
		assertEquals(MainMenuScreen.class, GameDriver.current().getClass());
		// registered through the play-limit dialog's purchase, paid: the level starts
		showPlayLimitDialog();
		SmsBilling.setPaid(true);
		GameDriver.press(GameDriver.SOFT_LEFT);
		GameDriver.waitForScreen(4, 10000);
		// Paid is set back to false once the purchase is done, so later SMS are unpaid.
		SmsBilling.setPaid(false);
		// in-game menu, Save and exit, Yes: the MIDlet ends
		PauseResumeJobTest.battle();
		GameDriver.press(GameDriver.FIRE);
		// In this in-game menu, Up selects Save and exit. The left soft key pressed twice chooses
		// it and answers Yes.
		GameDriver.press(GameDriver.UP);
		GameDriver.press(GameDriver.SOFT_LEFT, 2);
		GameDriver.waitFor("the MIDlet to end", new GameDriver.Condition() {
			public boolean holds() {
				return !(MIDletBridge.getCurrentMIDlet() instanceof SvMMidlet);
			}
		}, 10000);
		// a new start leads a registered player from the alert into the level
		GameDriver.restart();
		GameDriver.press(GameDriver.SOFT_LEFT);
		GameDriver.waitForScreen(4, 10000);
		GameDriver.assertNoErrors();
	}

	private static void showPlayLimitDialog() throws Exception {
		// The method is private on Screen and is called by reflection on the current screen.
		java.lang.reflect.Method m = Screen.class.getDeclaredMethod("showPlayLimitDialog", new Class[0]);
		m.setAccessible(true);
		m.invoke(GameDriver.screen(), new Object[0]);
	}
}
