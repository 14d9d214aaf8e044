package unnamed;

/**
 * One RecordCache entry: key, last access, data length and the record ids of its blocks.
 */
class CacheEntry {

	int key;
	long lastAccess;
	int length;
	int[] blocks;
	// pending data, held until the cache is saved
	byte[] data;

	// returns the number of bytes read
	int read(byte[] meta, int off) {
		int start = off;
		key = ByteUtil.readInt(meta, off);
		off += 4;
		// The long is stored as two big-endian ints, high half first. Masking the low half keeps
		// its sign from spreading into the high bits.
		lastAccess = ((long) ByteUtil.readInt(meta, off) << 32) | (ByteUtil.readInt(meta, off + 4) & 0xffffffffL);
		off += 8;
		length = ByteUtil.readInt(meta, off);
		off += 4;
		int n = ByteUtil.readInt(meta, off);
		off += 4;
		blocks = new int[n];
		for (int i = 0; i < n; i++) {
			blocks[i] = ByteUtil.readInt(meta, off);
			off += 4;
		}
		// An entry takes 20 bytes plus 4 per block, so 3 blocks take 32 bytes.
		return off - start;
	}

	byte[] toBytes() {
		// A null block array is written with a count of 0 and reads back as an empty array.
		int n = blocks == null ? 0 : blocks.length;
		byte[] b = new byte[20 + 4 * n];
		System.arraycopy(ByteUtil.intToBytes(key), 0, b, 0, 4);
		// This field order must match read.
		System.arraycopy(ByteUtil.intToBytes((int) (lastAccess >>> 32)), 0, b, 4, 4);
		System.arraycopy(ByteUtil.intToBytes((int) lastAccess), 0, b, 8, 4);
		System.arraycopy(ByteUtil.intToBytes(length), 0, b, 12, 4);
		System.arraycopy(ByteUtil.intToBytes(n), 0, b, 16, 4);
		for (int i = 0; i < n; i++)
			System.arraycopy(ByteUtil.intToBytes(blocks[i]), 0, b, 20 + 4 * i, 4);
		return b;
	}
}
