package unnamed;

/**
 * Holds the sound effects by id; play() queues a sound and flush() starts the queued ones.
 * Nothing plays while sound is switched off (GameConfig.soundEnabled false).
 */
public class SoundEffectPlayer {

	private static SoundEffectPlayer instance;

	/**
	 * Ids index both arrays directly, so they must be 0 to 15.
	 */
	private SoundEffect[] effects = new SoundEffect[16];
	private boolean[] queued = new boolean[16];

	public static SoundEffectPlayer getInstance() {
		if (instance == null)
			instance = new SoundEffectPlayer();
		return instance;
	}

	public SoundEffect get(int id) {
		return id >= 0 && id < effects.length ? effects[id] : null;
	}

	public void add(SoundEffect effect) {
		// An id outside 0 to 15 throws here. An effect with the same id takes over the earlier
		// one's slot.
		effects[effect.getId()] = effect;
	}

	public void remove(int id) {
		// Unlike get, the id is not range-checked here.
		if (effects[id] != null)
			effects[id].close();
		effects[id] = null;
		queued[id] = false;
	}

	public void play(int id) {
		// Queuing an id twice before a flush still starts it once.
		if (get(id) != null)
			queued[id] = true;
	}

	public void flush() {
		for (int i = 0; i < effects.length; i++) {
			if (queued[i]) {
				// The flag is cleared even with sound off, so queued sounds are dropped rather
				// than kept for later.
				queued[i] = false;
				if (GameConfig.soundEnabled && effects[i] != null)
					effects[i].start();
			}
		}
	}

	public void stopAll() {
		for (int i = 0; i < effects.length; i++) {
			queued[i] = false;
			if (effects[i] != null)
				effects[i].stop();
		}
	}
}
