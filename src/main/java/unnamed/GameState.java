package unnamed;

/**
 * The two record stores and the player's licence and session state.
 * Profile record 2: licence (registered level, levels started); profile record 16: session state
 * (status, state, reward slots), which a new game clears.
 */
public class GameState {

	// level in progress: records 4-18
	public static RecordCache levelStore;
	// profile: records 0, 1, 2, 3, 15, 16, 19, -18
	public static RecordCache profileStore;

	// levels an unregistered player may start
	public static int stateCount;

	public static String smsNumber = "17536";

	private static int license;
	private static int plays;
	private static int status;
	private static int state;
	private static byte[] rewardSlots = new byte[8];

	public static void init() {
		levelStore = RecordCache.open("level", 1024);
		profileStore = RecordCache.open("profile", 1024);
		load();
		// the progress (world, level) a new start goes on from
		SaveData.loadValues();
	}

	public static boolean isRegistered() {
		// Any positive value counts as registered; 0 and negative values do not.
		return license > 0;
	}

	public static void applyLicense(int value) {
		license = value;
	}

	// true when an unregistered player has started all the levels the trial allows
	public static boolean playLimitReached() {
		// Registered players never reach the limit. With stateCount 0, an unregistered player is
		// at the limit from the start.
		return !isRegistered() && plays >= stateCount;
	}

	// a level was started
	public static void countPlay() {
		plays++;
		save();
	}

	public static int getLives() {
		if (isRegistered())
			return stateCount;
		// Never below 0, even when plays has gone past stateCount.
		return plays < stateCount ? stateCount - plays : 0;
	}

	public static boolean hasSeenStory() {
		return plays > 0;
	}

	/**
	 * Sends the purchase SMS; the task runs only when the purchase is paid.
	 */
	public static boolean purchase(int item, Task task) {
		String text = new StringBuffer("STTT ").append(item).append(' ').append(GameConfig.buildSignature()).toString();
		// A failed send returns false and the task does not run.
		if (!SmsBilling.send(smsNumber, text))
			return false;
		if (task != null)
			task.execute();
		return true;
	}

	public static void save() {
		// Record 2 layout: bytes 0-3 hold the licence and bytes 4-7 hold plays.
		byte[] data = new byte[8];
		System.arraycopy(ByteUtil.intToBytes(license), 0, data, 0, 4);
		System.arraycopy(ByteUtil.intToBytes(plays), 0, data, 4, 4);
		RecordCache.put(profileStore, 2, data);
		// Session state is written with every save, so countPlay also stores status, state and
		// reward slots. The one flush below covers both records.
		storeState();
		RecordCache.flush(profileStore);
	}

	public static void load() {
		byte[] data = RecordCache.get(profileStore, 2);
		// A missing or short record leaves the values in memory as they were.
		if (data != null && data.length >= 8) {
			license = ByteUtil.readInt(data, 0);
			plays = ByteUtil.readInt(data, 4);
		}
		data = RecordCache.get(profileStore, 16);
		// Record 16 needs at least 2 + 8 = 10 bytes, or it is ignored.
		if (data != null && data.length >= 2 + rewardSlots.length) {
			status = data[0];
			state = data[1];
			System.arraycopy(data, 2, rewardSlots, 0, rewardSlots.length);
		}
	}

	// writes the session state; the caller flushes the profile store
	public static void storeState() {
		byte[] data = new byte[2 + rewardSlots.length];
		// status and state are stored as signed bytes, so values outside -128..127 wrap on reload:
		// 200 comes back as -56.
		data[0] = (byte) status;
		data[1] = (byte) state;
		System.arraycopy(rewardSlots, 0, data, 2, rewardSlots.length);
		RecordCache.put(profileStore, 16, data);
	}

	public static void setStatus(int value) {
		status = value;
	}

	public static boolean readLoggedIn() {
		return status == 1;
	}

	public static boolean hasPendingSession() {
		return status != 0;
	}

	public static void clearSession() {
		status = 0;
	}

	public static void setState(int value) {
		state = value;
	}

	public static void clearState() {
		state = 0;
	}

	public static void resetFlags() {
		state = 0;
	}

	public static boolean hasSaveData() {
		return RecordCache.contains(profileStore, 3);
	}

	// takes the first empty item slot for a reward, or answers -1 when all are full
	public static int nextRewardSlot() {
		// The slot is marked taken in memory only. It reaches the store on the next storeState or
		// save.
		for (int i = 0; i < rewardSlots.length; i++) {
			if (rewardSlots[i] == 0) {
				rewardSlots[i] = 1;
				return i;
			}
		}
		return -1;
	}

	public static void clearProgress() {
		SaveData.reset();
	}

	public static void prepareNewGame() {
		// Only the reward slots are cleared; status and state keep their values.
		for (int i = 0; i < rewardSlots.length; i++)
			rewardSlots[i] = 0;
	}
}
