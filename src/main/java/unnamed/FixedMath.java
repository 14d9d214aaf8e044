/*
 * Converts between ints and 16.16 fixed point, widening products and quotients to long so the
 * intermediate value keeps its high bits.
 */
package unnamed;

/**
 * 16.16 fixed point arithmetic.
 */
public class FixedMath {

	public static int toFixed(int i) {
		return i << 16;
	}

	public static int fromFixed(int f) {
		return f >> 16;
	}

	public static int multiply(int a, int b) {
		// Example: 1.5 (98304) times 2.0 (131072) is 12884901888, and shifting right 16 gives
		// 196608, which is 3.0.
		return (int) (((long) a * b) >> 16);
	}

	public static int divide(int a, int b) {
		return (int) (((long) a << 16) / b);
	}

	// angle in fixed point radians
	public static int sin(int rad) {
		return (int) (Math.sin(rad / 65536.0) * 65536);
	}

	public static int cos(int rad) {
		return (int) (Math.cos(rad / 65536.0) * 65536);
	}
}
