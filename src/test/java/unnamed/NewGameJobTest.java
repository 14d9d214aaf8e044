package unnamed;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * A new game without save data plays the intro story, then the world map; there the first
 * Play asks whether to see the guide, and Yes starts the tutorial.
 */
public class NewGameJobTest {

	@Test
	public void newGameStoryMapGuide() {
		// the game runs four times as fast
		GameConfig.frameTime = 10;
		GameDriver.startToMenu();
		GameDriver.press(GameDriver.FIRE);
		GameDriver.waitForScreen(14, 10000);
		final StoryScreen story = (StoryScreen) GameDriver.current();
		// the story plays before its Play comes up
		assertTrue(story.rightButton == null);
		PauseResumeJobTest.storyToMap();
		// With no save data the map starts at world 0. Its first Play then raises the guide
		// question.
		assertFalse(GameState.hasSaveData());
		assertEquals(0, SaveData.getWorld());
		PauseResumeJobTest.mapReady(10000);
		GameDriver.press(GameDriver.FIRE);
		assertNotNull(GameDriver.topDialog());
		// The left soft key answers Yes, and screen 12 is the tutorial.
		GameDriver.press(GameDriver.SOFT_LEFT);
		GameDriver.waitForScreen(12, 10000);
		GameDriver.assertNoErrors();
	}
}
