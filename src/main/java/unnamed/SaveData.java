/*
 * Keeps the current world and level as static bytes. They are persisted as a two-byte record 3 in
 * GameState.profileStore through RecordCache, which saveValues flushes right away.
 */
package unnamed;

public class SaveData
{
	private boolean loadedFlag = false;
	private boolean savedFlag = false;
	public static boolean saveEnabled = false;
	private static byte world = 0;
	private static byte level = 0;

	public static void reset()
	{
		world = 0;
		level = 0;
	}

	public static void saveValues()
	{
		byte[] values = new byte[2];
		values[0] = getWorld();
		values[1] = getLevel();
		RecordCache.put(GameState.profileStore, 3, values);
		RecordCache.flush(GameState.profileStore);
	}

	/**
	 * With no record 3, world and level keep their current values, and a record read as null
	 * resets both to 0. The record holds world then level, as saveValues writes them.
	 */
	public static void loadValues()
	{
		if (RecordCache.contains(GameState.profileStore, 3))
		{
			byte[] values = RecordCache.get(GameState.profileStore, 3);
			if (values == null)
			{
				setWorld((byte) 0);
				setLevel((byte) 0);
			}
			else
			{
				setWorld(values[0]);
				setLevel(values[1]);
			}
		}

	}

	public static byte getWorld()
	{
		return world;
	}

	public static void setWorld(byte value)
	{
		world = value;
	}

	public static byte getLevel()
	{
		return level;
	}

	public static void setLevel(byte value)
	{
		level = value;
	}
}
