package unnamed;

/**
 * Stand-in for the operator's SMS billing, which cannot be had here. It records each SMS and
 * answers unpaid; only a test's own call to setPaid(true) makes it answer paid.
 */
public class SmsBilling {

	private static boolean paid = false;
	private static int count = 0;
	private static String lastNumber;

	public static boolean send(String number, String text) {
		count++;
		lastNumber = number;
		return paid;
	}

	public static void setPaid(boolean value) {
		paid = value;
	}

	public static int sent() {
		return count;
	}

	public static String lastNumber() {
		return lastNumber;
	}
}
