package unnamed;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** Job 1: the MIDlet starts, shows the splash and the start alert; its answer leads to the main menu. */
public class StartJobTest {

	@Test
	public void startReachesMainMenu() {
		GameDriver.start();
		GameDriver.waitFor("start alert", new GameDriver.Condition() {
			public boolean holds() {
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
		GameDriver.assertNoErrors();
	}
}
