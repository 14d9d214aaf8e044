package unnamed;

/**
 * 4-byte big-endian int codec used by every save/load routine.
 */
public class ByteUtil {

	public static byte[] intToBytes(int v) {
		// Big-endian: 258 becomes the bytes 0, 0, 1, 2.
		return new byte[] { (byte) (v >>> 24), (byte) (v >>> 16), (byte) (v >>> 8), (byte) v };
	}

	public static int readInt(byte[] b, int off) {
		// Masking with 0xff stops sign extension. off + 3 must be inside the array.
		return ((b[off] & 0xff) << 24) | ((b[off + 1] & 0xff) << 16) | ((b[off + 2] & 0xff) << 8) | (b[off + 3] & 0xff);
	}

	public static int readInt(byte[] b) {
		return readInt(b, 0);
	}
}
