package unnamed;

import java.util.Random;

public class RandomUtil {

	private static Random random = new Random();

	// 0 to n-1
	public static int nextInt(int n) {
		return random.nextInt(n);
	}

	// a to b-1
	public static int nextInt(int a, int b) {
		// b must be greater than a, or Random.nextInt throws IllegalArgumentException.
		return a + random.nextInt(b - a);
	}

	// a to b, both included
	public static int between(int a, int b) {
		return a + random.nextInt(b - a + 1);
	}
}
