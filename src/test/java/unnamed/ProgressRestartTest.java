package unnamed;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** A new start knows the progress a won level saved, so the world map goes on from there. */
public class ProgressRestartTest {

	@Test
	public void newStartReadsTheSavedProgress() {
		GameDriver.startToMenu();
		// world 2, level 3, saved as a win saves it
		SaveData.setWorld((byte) 2);
		SaveData.setLevel((byte) 3);
		// saveValues writes to the record store. The reset below then clears only the in-memory
		// copy.
		SaveData.saveValues();
		// a new VM holds none of the game's statics
		SaveData.reset();
		GameDriver.restart();
		// The left soft key answers the start alert, which leads to the main menu (-100003).
		GameDriver.press(GameDriver.SOFT_LEFT);
		GameDriver.waitForScreen(-100003, 10000);
		// Continue with no level in progress: the world map, whose Play skips the guide question
		GameDriver.press(GameDriver.FIRE);
		PauseResumeJobTest.mapReady(30000);
		GameDriver.press(GameDriver.FIRE);
		// No dialog here means the guide question is skipped once progress exists.
		assertNull(GameDriver.topDialog());
		GameDriver.waitForScreen(4, 10000);
		LevelScreen level = (LevelScreen) GameDriver.current();
		assertEquals(2, level.worldId);
		assertEquals(3, level.levelId);
		GameDriver.assertNoErrors();
	}
}
