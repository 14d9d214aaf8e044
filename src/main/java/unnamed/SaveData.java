package unnamed;

/**
 * Two bytes persisted as record 3 of the game store.
 */
public class SaveData
{
	private boolean loadedFlag = false;
	private boolean savedFlag = false;
	public static boolean saveEnabled = false;
	private static byte valueOne = 0;
	private static byte valueTwo = 0;

	public static void reset()
	{
		valueOne = 0;
		valueTwo = 0;
	}

	/**
	 * Flushes right after writing so the record is stored immediately.
	 */
	public static void saveValues()
	{
		byte[] values = new byte[2];
		values[0] = getValueOne();
		values[1] = getValueTwo();
		RecordCache.put(GameState.profileStore, 3, values);
		RecordCache.flush(GameState.profileStore);
	}

	/**
	 * With no record the current values are kept. A null read resets both to 0.
	 */
	public static void loadValues()
	{
		if (RecordCache.contains(GameState.profileStore, 3))
		{
			byte[] values = RecordCache.get(GameState.profileStore, 3);
			if (values == null)
			{
				setValueOne((byte) 0);
				setValueTwo((byte) 0);
			}
			else
			{
				setValueOne(values[0]);
				setValueTwo(values[1]);
			}
		}

	}

	public static byte getValueOne()
	{
		return valueOne;
	}

	public static void setValueOne(byte value)
	{
		valueOne = value;
	}

	public static byte getValueTwo()
	{
		return valueTwo;
	}

	public static void setValueTwo(byte value)
	{
		valueTwo = value;
	}
}
