package unnamed;

/**
 * The keyed image steps. The resources are plain PNG, so the bytes are handed on unchanged.
 */
public class ImageDecoder {

	/**
	 * The key is ignored and data is left unchanged.
	 */
	public static void decode(byte[] data, int key) {
	}

	/**
	 * The value is ignored.
	 */
	public static void adjustPalette(byte[] data, int value) {
	}
}
