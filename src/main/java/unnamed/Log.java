/*
 * Writes messages to standard output and stack traces to standard error.
 */
package unnamed;

public class Log {

	public static void message(String msg) {
		System.out.println(msg);
	}

	public static void error(Throwable e) {
		e.printStackTrace();
	}
}
