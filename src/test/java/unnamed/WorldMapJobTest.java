package unnamed;

import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/**
 * On the world map the monkey walks to the saved world, then Back leads to the main menu and
 * Play into the game: a new game (the old data erased after a question) asks first whether to see
 * the guide, and No starts the level.
 */
public class WorldMapJobTest {

	@Test
	public void monkeyWalksThenBackAndPlay() {
		GameDriver.start();
		GameDriver.waitForScreen(-100002, 10000);
		// world 2 reached, saved as a won level saves it
		SaveData.setWorld((byte) 2);
		SaveData.saveValues();
		GameDriver.press(GameDriver.SOFT_LEFT);
		GameDriver.waitForScreen(-100003, 10000);
		// with save data the menu offers continue first
		assertArrayEquals(new int[] {0, 1, 2, 3, 4}, ((MainMenuScreen) GameDriver.current()).visibleItems);
		// Continue with no level in progress: the world map
		GameDriver.press(GameDriver.FIRE);
		GameDriver.waitForScreen(5, 10000);
		MonkeySprite monkey = ((WorldScreen) GameDriver.current()).monkey;
		// This is checked before the walk ends: there is no centre button while the monkey moves.
		assertNull(GameDriver.current().centerButton);
		WorldScreen map = PauseResumeJobTest.mapReady(20000);
		assertEquals(2, map.map.stage);
		// After the walk the monkey stands on the last point of its path.
		assertEquals(monkey.pathX[monkey.pathX.length - 1], monkey.getX());
		assertEquals(monkey.pathY[monkey.pathY.length - 1], monkey.getY());
		// Back
		GameDriver.press(GameDriver.SOFT_LEFT);
		GameDriver.waitForScreen(-100003, 10000);
		// new game: No keeps the data, Yes erases it
		GameDriver.press(GameDriver.DOWN);
		GameDriver.press(GameDriver.FIRE);
		assertNotNull(GameDriver.topDialog());
		// No closes the question and keeps world 2.
		GameDriver.press(GameDriver.SOFT_RIGHT);
		assertNull(GameDriver.topDialog());
		assertEquals(2, SaveData.getWorld());
		GameDriver.press(GameDriver.FIRE);
		// The question again; Yes erases, so the map starts at stage 0 with no save data.
		GameDriver.press(GameDriver.SOFT_LEFT);
		map = PauseResumeJobTest.mapReady(20000);
		assertEquals(0, map.map.stage);
		assertFalse(GameState.hasSaveData());
		// Play: the guide question, No: the first level
		GameDriver.press(GameDriver.FIRE);
		assertNotNull(GameDriver.topDialog());
		// No skips the guide; Yes would open the tutorial, screen 12.
		GameDriver.press(GameDriver.SOFT_RIGHT);
		GameDriver.waitForScreen(4, 10000);
		LevelScreen level = (LevelScreen) GameDriver.current();
		assertEquals(0, level.worldId);
		assertEquals(0, level.levelId);
		GameDriver.assertNoErrors();
	}
}
