package unnamed;

import org.junit.Test;
import org.microemu.app.ui.Message;
import org.microemu.app.ui.MessageListener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * After the last world the ending scene plays; its Play congratulates, and Yes leads to
 * the main menu (the session reset) and opens the web link.
 */
public class EndingJobTest {

	@Test
	public void endingSceneThenMainMenu() {
		final StringBuffer requests = new StringBuffer();
		// This collects the emulator's messages, where the link request is looked for.
		Message.addListener(new MessageListener() {
			public void showMessage(int level, String title, String text, Throwable t) {
				requests.append(text).append('\n');
			}
		});
		// the game runs four times as fast
		GameConfig.frameTime = 10;
		GameDriver.start();
		GameDriver.waitForScreen(-100002, 10000);
		// the last world (5) won with an item drop, the item opened from its prompt: the game saved
		// the progress and the level in state -6 (LevelScreen.saveGame, record 11 as packSaveState
		// writes it: prevState, state, placing, row, col, seven ints, autoSpawn)
		SaveData.setWorld((byte) 5);
		SaveData.saveValues();
		// 5 bytes, seven 4-byte ints and 1 byte make 34. Only prevState and state are set; the
		// rest stay 0.
		byte[] level = new byte[34];
		level[0] = -1;
		level[1] = -6;
		RecordCache.put(GameState.levelStore, 11, level);
		RecordCache.flush(GameState.levelStore);
		GameDriver.press(GameDriver.SOFT_LEFT);
		GameDriver.waitForScreen(-100003, 10000);
		// Continue: the level goes on with its win, the ending
		GameDriver.press(GameDriver.FIRE);
		GameDriver.waitForScreen(15, 10000);
		// The scene must play out before Play appears, hence the long wait.
		GameDriver.waitFor("ending's Play", new GameDriver.Condition() {
			public boolean holds() {
				return GameDriver.current().rightButton != null;
			}
		}, 30000);
		GameDriver.press(GameDriver.SOFT_RIGHT);
		assertNotNull(GameDriver.topDialog());
		GameDriver.press(GameDriver.SOFT_LEFT);
		GameDriver.waitForScreen(-100003, 10000);
		assertTrue(requests.toString(), requests.toString().indexOf("http://games.example") >= 0);
		// The session reset: back to world 0, no save data and no level record.
		assertEquals(0, SaveData.getWorld());
		assertFalse(GameState.hasSaveData());
		assertFalse(RecordCache.contains(GameState.levelStore, 11));
		GameDriver.assertNoErrors();
	}
}
