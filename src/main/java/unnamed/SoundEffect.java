/*
 * Wraps a MIDP Player for one WAV resource that is created lazily: the first start builds and
 * realizes it, and every call rewinds and restarts it, so a retriggered sound plays from the
 * beginning.
 */
package unnamed;

import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * One short sound from /sound/<name>.wav; a missing or unplayable sound stays silent.
 */
public class SoundEffect {

	private String name;
	private int id;
	/**
	 * Applied only when the player is created, so a later change takes effect after close.
	 */
	private int loopCount = 1;
	private Player player;

	public SoundEffect(String name) {
		this.name = name;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	public void setLoopCount(int count) {
		loopCount = count;
	}

	void start() {
		try {
			if (player == null) {
				InputStream in = SoundEffect.class.getResourceAsStream("/sound/" + name + ".wav");
				if (in == null)
					return;
				player = Manager.createPlayer(in, "audio/x-wav");
				player.realize();
				player.setLoopCount(loopCount);
			}
			// Stopping before the rewind lets a sound that is still playing start over.
			player.stop();
			player.setMediaTime(0);
			player.start();
		} catch (Throwable e) {
			// Any failure drops the player, so the next start tries to create it again.
			close();
		}
	}

	void stop() {
		try {
			if (player != null)
				player.stop();
		} catch (Throwable e) {
		}
	}

	void close() {
		try {
			if (player != null)
				player.close();
		} catch (Throwable e) {
		}
		player = null;
	}
}
