/*
 * Checks that a RecordCache written, flushed and opened again by name gives back the same bytes
 * for each int key, forgets removed keys and keeps keys far apart. A memory-backed record store
 * manager is installed once before the tests, so a cache reopened within the same JVM reads what
 * the first one flushed.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;

import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.MIDletContext;
import org.microemu.MicroEmulator;
import org.microemu.RecordStoreManager;
import org.microemu.app.launcher.Launcher;
import org.microemu.util.MemoryRecordStoreManager;

public class RecordCacheTest {

	/**
	 * Runs before any test opens a cache, because RecordStore calls reach the MIDP layer through
	 * MIDletBridge; getRecordStoreManager hands out the one shared manager, while the other
	 * overrides return null, false or 0.
	 */
	@BeforeClass
	public static void recordStores() {
		final RecordStoreManager manager = new MemoryRecordStoreManager();
		MIDletBridge.setMicroEmulator(new MicroEmulator() {
			public RecordStoreManager getRecordStoreManager() {
				return manager;
			}

			public Launcher getLauncher() {
				return null;
			}

			public String getAppProperty(String key) {
				return null;
			}

			public InputStream getResourceAsStream(String name) {
				return null;
			}

			public void notifyDestroyed(MIDletContext context) {
			}

			public void destroyMIDletContext(MIDletContext context) {
			}

			public int checkPermission(String permission) {
				return 0;
			}

			public boolean platformRequest(String url) {
				return false;
			}
		});
	}

	/**
	 * Builds n bytes, each i*7+seed cut to a byte, so the seed tells records apart: bytes(4, 5) is
	 * {5, 12, 19, 26}.
	 */
	private static byte[] bytes(int n, int seed) {
		byte[] b = new byte[n];
		for (int i = 0; i < n; i++)
			b[i] = (byte) (i * 7 + seed);
		return b;
	}

	@Test
	public void keepsRecordsOfSeveralBlocksAcrossReopen() {
		RecordCache cache = RecordCache.open("test-keep", 16);
		RecordCache.put(cache, 11, bytes(50, 1));
		RecordCache.put(cache, 3, bytes(16, 2));
		RecordCache.flush(cache);
		// a rewrite takes new blocks; the old ones must not leak into it
		RecordCache.put(cache, 11, bytes(40, 3));
		RecordCache.flush(cache);

		// A second cache opened on the same name must give key 11 its 40-byte rewrite, not the 50
		// bytes flushed first.
		RecordCache reopened = RecordCache.open("test-keep", 16);
		assertArrayEquals(bytes(40, 3), RecordCache.get(reopened, 11));
		assertArrayEquals(bytes(16, 2), RecordCache.get(reopened, 3));
	}

	@Test
	public void removedAndUnknownRecordsAnswerNull() throws Exception {
		RecordCache cache = RecordCache.open("test-remove", 16);
		RecordCache.put(cache, 15, bytes(4, 5));
		RecordCache.put(cache, 16, bytes(33, 6));
		RecordCache.flush(cache);
		// The removal is flushed before reopening, so the reopened cache must see key 16 gone
		// while key 15 stays.
		RecordCache.remove(cache, 16);
		RecordCache.flush(cache);

		RecordCache reopened = RecordCache.open("test-remove", 16);
		assertFalse(RecordCache.contains(reopened, 16));
		assertNull(RecordCache.get(reopened, 16));
		assertFalse(RecordCache.contains(reopened, 99));
		assertNull(RecordCache.get(reopened, 99));
		assertTrue(RecordCache.contains(reopened, 15));
		assertArrayEquals(bytes(4, 5), RecordCache.get(reopened, 15));
		// a miss closes the store again, so it can be deleted
		assertNull(RecordCache.get(reopened, 99));
		RecordStore.deleteRecordStore("test-remove");
	}

	@Test
	public void keysFarApartOverAFullMetadataRecordAreKept() {
		// four entries take 104 bytes of metadata, over the 64 asked for
		RecordCache cache = RecordCache.open("test-far", 16, 64);
		// The two large keys differ by 4,000,000,000, past the int range.
		int[] keys = {2000000000, -2000000000, 0, 1};
		for (int i = 0; i < keys.length; i++)
			RecordCache.put(cache, keys[i], bytes(5, i));
		RecordCache.flush(cache);

		RecordCache reopened = RecordCache.open("test-far", 16, 64);
		for (int i = 0; i < keys.length; i++)
			assertArrayEquals(bytes(5, i), RecordCache.get(reopened, keys[i]));
	}
}
