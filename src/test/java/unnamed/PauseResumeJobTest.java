package unnamed;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.media.Player;

import org.junit.Test;
import org.microemu.MIDletBridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Hiding the canvas in a level pauses it under "Bấm tiếp tục để chơi tiếp"; Continue resumes it. */
public class PauseResumeJobTest {

	/** Main menu, new game, the intro story, the world map, Play without the guide: the first level's battle. */
	static LevelScreen newGameToBattle() {
		GameDriver.startToMenu();
		GameDriver.press(GameDriver.FIRE);
		GameDriver.waitForScreen(14, 10000);
		storyToMap();
		return mapToBattle();
	}

	static void storyToMap() {
		// The story's right button appears only after the story has played, so up to 30 seconds
		// are allowed.
		GameDriver.waitFor("story's Play", new GameDriver.Condition() {
			public boolean holds() {
				return GameDriver.current().rightButton != null;
			}
		}, 30000);
		GameDriver.press(GameDriver.SOFT_RIGHT);
		GameDriver.waitForScreen(5, 10000);
	}

	static LevelScreen mapToBattle() {
		mapPlay();
		GameDriver.waitForScreen(4, 10000);
		return battle();
	}

	/** The world map with its Play up. */
	static WorldScreen mapReady(long timeoutMs) {
		GameDriver.waitForScreen(5, 10000);
		GameDriver.waitFor("map's Play", new GameDriver.Condition() {
			public boolean holds() {
				// The map's Play is its center button, which appears later than the screen itself.
				return GameDriver.current().centerButton != null;
			}
		}, timeoutMs);
		return (WorldScreen) GameDriver.current();
	}

	/** The world map's Play, No to the guide. */
	static void mapPlay() {
		mapReady(30000);
		// FIRE presses Play, and the right soft key answers No to the guide question.
		GameDriver.press(GameDriver.FIRE);
		GameDriver.press(GameDriver.SOFT_RIGHT);
	}

	/** Waits until the current level is in battle (state -1). */
	static LevelScreen battle() {
		final LevelScreen level = (LevelScreen) GameDriver.current();
		GameDriver.waitFor("battle", new GameDriver.Condition() {
			public boolean holds() {
				// State -1 is the battle. Earlier states are the level's lead-in.
				return level.state == -1;
			}
		}, 30000);
		return level;
	}

	@Test
	public void hidingPausesAndContinueResumes() throws Exception {
		LevelScreen level = newGameToBattle();
		assertEquals("morning " + Player.STARTED, SoundJobTest.music());
		// Any other Displayable on the display hides the game canvas, as an incoming call would on
		// a device.
		Display display = MIDletBridge.getMIDletAccess().getDisplayAccess().getDisplay();
		display.setCurrent(new Form("call"));
		GameDriver.frames(5);
		Dialog d = GameDriver.topDialog();
		assertNotNull(d);
		// -10003 is the pause dialog's id.
		assertEquals(-10003, d.getId());
		// The dialog's lines are private. They are joined with spaces, so the phrase still matches
		// when the dialog wrapped it at a space.
		java.lang.reflect.Field f = Dialog.class.getDeclaredField("lines");
		f.setAccessible(true);
		StringBuffer text = new StringBuffer();
		String[] lines = (String[]) f.get(d);
		for (int i = 0; i < lines.length; i++) {
			text.append(lines[i]).append(' ');
		}
		assertTrue(text.toString(), text.toString().indexOf("B\u1ea5m ti\u1ebfp t\u1ee5c \u0111\u1ec3 ch\u01a1i ti\u1ebfp") >= 0);
		// While hidden, the music is stopped back to PREFETCHED rather than closed.
		assertEquals("morning " + Player.PREFETCHED, SoundJobTest.music());
		int counter = level.pauseCounter;
		// An unchanged pauseCounter over 20 frames shows that the level does not run while paused.
		GameDriver.frames(20);
		assertEquals(counter, level.pauseCounter);
		// shown again, the level waits for the player's Continue
		display.setCurrent(GameCanvas.getInstance());
		GameDriver.frames(20);
		assertEquals(d, GameDriver.topDialog());
		assertEquals(counter, level.pauseCounter);
		GameDriver.press(GameDriver.FIRE);
		GameDriver.frames(10);
		assertNull(GameDriver.topDialog());
		// The counter grows again only after Continue.
		assertTrue(level.pauseCounter > counter);
		assertEquals("morning " + Player.STARTED, SoundJobTest.music());
		GameDriver.assertNoErrors();
	}
}
