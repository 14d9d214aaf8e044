package unnamed;

import javax.microedition.media.Player;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * Each screen loads its music; effects play on the battle's start and on a loss; Music off
 * stays off across screens while the effects go on. The host has no sound device: the music
 * player's state is read, and the effects are counted by stand-ins in the effect player's slots.
 */
public class SoundJobTest {

	/**
	 * Counts start calls instead of playing. The id chooses the effect slot it fills.
	 */
	static class Heard extends SoundEffect {
		int count;

		Heard(int id) {
			super("heard");
			setId(id);
		}

		void start() {
			count++;
		}
	}

	/** The loaded track and its player's state, e.g. "menu 400" (started). */
	static String music() throws Exception {
		// Both fields are private. The state reads 0 when no player is loaded.
		java.lang.reflect.Field name = MusicPlayer.class.getDeclaredField("name");
		java.lang.reflect.Field player = MusicPlayer.class.getDeclaredField("player");
		name.setAccessible(true);
		player.setAccessible(true);
		Player p = (Player) player.get(MusicPlayer.getInstance());
		return name.get(MusicPlayer.getInstance()) + " " + (p == null ? 0 : p.getState());
	}

	@Test
	public void musicPerScreenEffectsAndMusicOff() throws Exception {
		Heard start = new Heard(7);
		Heard lose = new Heard(8);
		// Added before the game starts, so slots 7 and 8 hold these when the battle starts and
		// when it is lost.
		SoundEffectPlayer.getInstance().add(start);
		SoundEffectPlayer.getInstance().add(lose);
		// the game runs eight times as fast
		GameConfig.frameTime = 5;
		GameDriver.startToMenu();
		assertEquals("menu " + Player.STARTED, music());
		GameDriver.press(GameDriver.FIRE);
		GameDriver.waitForScreen(14, 10000);
		assertEquals("story " + Player.STARTED, music());
		PauseResumeJobTest.storyToMap();
		assertEquals("map " + Player.STARTED, music());
		LevelScreen level = PauseResumeJobTest.mapToBattle();
		assertEquals("morning " + Player.STARTED, music());
		assertEquals(1, start.count);
		// in-game menu: Music off, then the Shop and back
		GameDriver.press(GameDriver.FIRE);
		GameDriver.press(GameDriver.DOWN, 3);
		GameDriver.press(GameDriver.SOFT_LEFT);
		assertFalse(GameConfig.musicOn);
		// Music off keeps the track loaded but stopped, in PREFETCHED.
		assertEquals("morning " + Player.PREFETCHED, music());
		GameDriver.press(GameDriver.UP, 3);
		GameDriver.press(GameDriver.SOFT_LEFT);
		GameDriver.waitFor("the shop", new GameDriver.Condition() {
			public boolean holds() {
				return GameDriver.top() instanceof ShopScreen;
			}
		}, 5000);
		// The shop still loads its own track but leaves it REALIZED while music is off.
		assertEquals("shop " + Player.REALIZED, music());
		GameDriver.press(GameDriver.SOFT_RIGHT);
		GameDriver.press(GameDriver.FIRE);
		assertEquals("morning " + Player.REALIZED, music());
		// no units: a monster reaches the left edge
		final LevelScreen lost = level;
		GameDriver.waitFor("the loss", new GameDriver.Condition() {
			public boolean holds() {
				return lost.state == -5;
			}
		}, 60000);
		assertEquals(1, lose.count);
		// the shop hint, OK, Replay: the level again, music still off, its start heard
		GameDriver.press(GameDriver.FIRE);
		GameDriver.press(GameDriver.SOFT_LEFT);
		GameDriver.waitFor("the replay", new GameDriver.Condition() {
			public boolean holds() {
				return GameDriver.current() != lost;
			}
		}, 10000);
		PauseResumeJobTest.battle();
		assertFalse(GameConfig.musicOn);
		// The music only has to be not started; any other state passes.
		assertFalse(music().endsWith(" " + Player.STARTED));
		// The replayed level plays its start sound again, with music off.
		assertEquals(2, start.count);
		GameDriver.assertNoErrors();
	}
}
