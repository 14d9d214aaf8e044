package unnamed;

import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * Plays one looping music track at a time from /sound/<name>.mid. A missing or unplayable track is
 * silent; nothing plays while the music is switched off (GameConfig.musicOn false).
 */
public class MusicPlayer {

	private static MusicPlayer instance;

	private Player player;
	private String name;

	public static MusicPlayer getInstance() {
		if (instance == null)
			instance = new MusicPlayer();
		return instance;
	}

	public void load(String name, int loops) {
		// If the same track is loaded it keeps its position. After a failed load the name or
		// player is cleared, so the next call tries again.
		if (name.equals(this.name) && player != null)
			return;
		// Only one Player exists at a time, so the old one is closed first.
		close();
		this.name = name;
		try {
			InputStream in = MusicPlayer.class.getResourceAsStream("/sound/" + name + ".mid");
			if (in == null)
				return;
			player = Manager.createPlayer(in, "audio/midi");
			player.realize();
			player.setLoopCount(loops);
		} catch (Throwable e) {
			close();
		}
	}

	public void play() {
		// With music off the track stays loaded but does not start.
		if (!GameConfig.musicOn || player == null)
			return;
		try {
			// A player that is already started is left running.
			if (player.getState() != Player.STARTED)
				player.start();
		} catch (Throwable e) {
		}
	}

	public void stop() {
		if (player == null)
			return;
		try {
			player.stop();
			// stop rewinds to the start, while pause keeps the position.
			player.setMediaTime(0);
		} catch (Throwable e) {
		}
	}

	// pauses while the screen is hidden; play() goes on from the same place
	public void pause() {
		if (player == null)
			return;
		try {
			player.stop();
		} catch (Throwable e) {
		}
	}

	// the screens give the track's length in ms; the player loops by its loop count and needs none
	public void setDuration(int ms) {
	}

	private void close() {
		if (player != null) {
			try {
				player.close();
			} catch (Throwable e) {
			}
		}
		player = null;
		name = null;
	}
}
