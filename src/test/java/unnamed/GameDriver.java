package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Method;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * Starts the real MIDlet (SvMMidlet) headless in MicroEmulator, inside the test's JVM, with a
 * memory record store, and drives it with key and pointer events through the display, as a player
 * does. Surefire runs every test class in a JVM of its own, so each starts from an empty store.
 */
public final class GameDriver {

	/**
	 * POUND and STAR are the character codes of '#' and '*'.
	 */
	public static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SOFT_LEFT = -6, SOFT_RIGHT = -7,
			POUND = 35, STAR = 42;

	/**
	 * This keeps every stderr byte for assertNoErrors. The emulator's threads write here too,
	 * hence the locking.
	 */
	private static final ByteArrayOutputStream errors = new ByteArrayOutputStream();

	private GameDriver() {
	}

	public interface Condition {
		boolean holds();
	}

	/** Starts the MIDlet, answers the start alert (sound on) and waits for the main menu. */
	public static void startToMenu() {
		start();
		waitForScreen(-100002, 10000);
		press(SOFT_LEFT);
		waitFor("main menu", new Condition() {
			public boolean holds() {
				return screenId() == -100003;
			}
		}, 20000);
	}

	public static void start() {
		final PrintStream err = System.err;
		// Output still reaches the real stderr; the copy is kept on the side.
		System.setErr(new PrintStream(err) {
			public void write(byte[] b, int off, int len) {
				super.write(b, off, len);
				synchronized (errors) {
					errors.write(b, off, len);
				}
			}
		});
		// A 320 by 240 device. The system class loader lets the test and the game share the same
		// classes and statics.
		org.microemu.app.Headless.main(new String[] {"--resizableDevice", "320", "240", "--appclassloader", "system", "com.mg.smsgame.main.SvMMidlet"});
		waitFor("game canvas", new Condition() {
			public boolean holds() {
				return GameCanvas.getScreen() != null;
			}
		}, 10000);
	}

	/**
	 * Starts the MIDlet again in the same emulator, on the same memory record store, and waits for
	 * the start alert; a MIDlet still running is ended first as the AMS does (destroyApp). A device's
	 * VM drops the old MIDlet's threads and statics: here its frame loop is stopped and the canvas
	 * singleton dropped, so the new start builds its own canvas and reopens the stores.
	 */
	public static void restart() {
		try {
			// The field is private, so it is set by reflection.
			java.lang.reflect.Field stopped = GameCanvas.class.getDeclaredField("stopped");
			stopped.setAccessible(true);
			stopped.setBoolean(GameCanvas.instance, true);
			// These frames give the old loop time to see the flag before its canvas is dropped.
			frames(3);
			GameCanvas.instance = null;
			java.lang.reflect.Field common = org.microemu.app.Common.class.getDeclaredField("instance");
			common.setAccessible(true);
			// initMIDlet(true) on the emulator's Common singleton starts the MIDlet again.
			org.microemu.app.Common.class.getMethod("initMIDlet", new Class[] {Boolean.TYPE}).invoke(common.get(null),
					new Object[] {Boolean.TRUE});
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		waitForScreen(-100002, 10000);
	}

	private static DisplayAccess display() {
		return MIDletBridge.getMIDletAccess().getDisplayAccess();
	}

	/** Presses and releases a key, then lets the game run a few frames. */
	public static void press(int keyCode) {
		// the same display: a key that ends the MIDlet takes the current one away before the release
		DisplayAccess display = display();
		display.keyPressed(keyCode);
		frames(2);
		display.keyReleased(keyCode);
		frames(3);
	}

	public static void press(int keyCode, int times) {
		for (int i = 0; i < times; i++) {
			press(keyCode);
		}
	}

	public static void tap(int x, int y) {
		DisplayAccess display = display();
		display.pointerPressed(x, y);
		frames(2);
		display.pointerReleased(x, y);
		frames(3);
	}

	public static void frames(int n) {
		// Each frame counts at least 20 ms, plus a 5 ms margin. With frameTime 10, three frames
		// sleep 65 ms.
		sleep(n * Math.max(GameConfig.frameTime, 20) + 5);
	}

	public static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	public static void waitForScreen(final int id, long timeoutMs) {
		waitFor("screen " + id, new Condition() {
			public boolean holds() {
				return screenId() == id;
			}
		}, timeoutMs);
	}

	public static void waitFor(String what, Condition c, long timeoutMs) {
		long end = System.currentTimeMillis() + timeoutMs;
		// The condition is polled every 20 ms until the deadline.
		while (System.currentTimeMillis() < end) {
			if (c.holds()) {
				// let the screen that came up settle, as a player looks before pressing
				frames(5);
				return;
			}
			sleep(20);
		}
		// The failure message carries the screen, the top action and all stderr seen so far.
		fail("timed out waiting for " + what + " (screen " + screenId() + ", top " + top() + ")\n" + errorText());
	}

	public static Screen screen() {
		return GameCanvas.getScreen();
	}

	public static Action current() {
		Screen s = screen();
		return s == null ? null : s.current;
	}

	public static int screenId() {
		Action a = current();
		return a == null ? 0 : a.getId();
	}

	/** The top dialog, or the current screen when no dialog is open. */
	public static Action top() {
		try {
			// top() is private in Screen.
			Method m = Screen.class.getDeclaredMethod("top", new Class[0]);
			m.setAccessible(true);
			return (Action) m.invoke(screen(), new Object[0]);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public static Dialog topDialog() {
		Action a = top();
		return a instanceof Dialog ? (Dialog) a : null;
	}

	public static String errorText() {
		synchronized (errors) {
			return errors.toString();
		}
	}

	/**
	 * Fails when the game printed an exception other than the first start's missing record stores
	 * and the host's missing sound device.
	 */
	public static void assertNoErrors() {
		String[] lines = errorText().split("\n");
		StringBuffer bad = new StringBuffer();
		for (int i = 0; i < lines.length; i++) {
			String l = lines[i];
			// Only lines naming an exception or error count, minus the two expected sources.
			if ((l.indexOf("Exception") >= 0 || l.indexOf("Error") >= 0) && l.indexOf("RecordStoreNotFoundException") < 0
					&& l.indexOf("javax.sound") < 0 && l.indexOf("SourceDataLine") < 0) {
				bad.append(l).append('\n');
			}
		}
		assertTrue("errors in the log:\n" + bad, bad.length() == 0);
	}
}
