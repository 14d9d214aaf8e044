package unnamed;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Continue leads back into the level left through the in-game menu, where it was left. */
public class ContinueJobTest {

	@Test
	public void continueResumesTheLevel() {
		// the game runs four times as fast
		GameConfig.frameTime = 10;
		GameDriver.start();
		GameDriver.waitForScreen(-100002, 10000);
		// world 0 level 1 reached, saved as a won level saves it
		SaveData.setLevel((byte) 1);
		SaveData.saveValues();
		GameDriver.press(GameDriver.SOFT_LEFT);
		GameDriver.waitForScreen(-100003, 10000);
		GameDriver.press(GameDriver.FIRE);
		// the map's Play: with progress no guide question
		PauseResumeJobTest.mapReady(20000);
		GameDriver.press(GameDriver.FIRE);
		GameDriver.waitForScreen(4, 10000);
		PauseResumeJobTest.battle();
		GameDriver.frames(40);
		// in-game menu (the level stands while it is open), Menu, Yes: saved, the main menu
		GameDriver.press(GameDriver.FIRE);
		LevelScreen level = (LevelScreen) GameDriver.current();
		// The counter must be above 0, so equality after Continue shows it was restored, not
		// reset.
		int counter = level.pauseCounter;
		assertTrue(counter > 0);
		// Four DOWNs reach Menu. The first SOFT_LEFT picks it and the second answers Yes.
		GameDriver.press(GameDriver.DOWN, 4);
		GameDriver.press(GameDriver.SOFT_LEFT, 2);
		GameDriver.waitForScreen(-100003, 10000);
		// Record 11 holds the saved level. Continue consumes it, so it is gone once the level is
		// back.
		assertTrue(RecordCache.contains(GameState.levelStore, 11));
		GameDriver.press(GameDriver.FIRE);
		GameDriver.waitForScreen(4, 10000);
		level = (LevelScreen) GameDriver.current();
		assertEquals(0, level.worldId);
		assertEquals(1, level.levelId);
		assertEquals(counter, level.pauseCounter);
		assertFalse(RecordCache.contains(GameState.levelStore, 11));
		PauseResumeJobTest.battle();
		GameDriver.assertNoErrors();
	}
}
