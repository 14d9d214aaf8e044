/*
 * The first sin call fills a 360-entry table. Angles are reduced mod 360 and negative ones shifted
 * up, so sin(-90) reads entry 270.
 */
package unnamed;

/**
 * Sine and cosine of whole degrees, scaled by 2^14.
 */
public class TrigTable {

	private static int[] table;

	public static int sin(int deg) {
		if (table == null) {
			table = new int[360];
			for (int i = 0; i < 360; i++)
				table[i] = (int) (Math.sin(Math.toRadians(i)) * 16384);
		}
		deg %= 360;
		if (deg < 0)
			deg += 360;
		return table[deg];
	}

	public static int cos(int deg) {
		// Shifting by 90 degrees reuses the sine table.
		return sin(deg + 90);
	}
}
