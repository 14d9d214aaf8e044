package unnamed;

import java.util.Vector;
import javax.microedition.rms.RecordStore;

/**
 * Caches blocks of data in a RecordStore.
 */
public class RecordCache {
	
	// Data file structure:
	// 
	// Records 1 and 2 hold the metadata (entries and free blocks), written
	// alternately. Record 3 holds the number of the metadata record that is
	// currently valid. Records above 3 hold the data blocks.
	
	private String name;
	private int blockSize;
	private int totalSize;	
	
	/**
	 * POLICY_NONE, POLICY_COUNT or POLICY_EXPIRY; limit is read according to this.
	 */
	private int policy;	
	private int limit;
	
	private Vector entries;
	private Vector freeBlocks;
	/**
	 * Blocks of evicted or rewritten entries wait here until save, so the metadata still on disk
	 * never points at a block that was reused.
	 */
	private Vector recycled;
	
	private int version;
	
	private Object lock;
	
	private RecordCache(String name, int blockSize, 
			int totalSize, int policy, int limit) 
	{				
		this.totalSize = totalSize;
		this.name = name;
		this.blockSize = blockSize;
		this.policy = policy;
		this.limit = limit;
		entries = new Vector();
		freeBlocks = new Vector();
		recycled = new Vector();
		lock = new Object();		
		// Eviction runs on open, so an over-limit cache is trimmed and saved at once.
		load();
		checkLimits();
	}
	
	private byte[] createHeader(RecordStore store) {
		byte[] meta = new byte[totalSize];		
		// Both metadata copies start as totalSize zero bytes, which reads as zero entries and zero
		// free blocks.
		RecordStoreHelper.addRecord(store, meta); // Header 1
		RecordStoreHelper.addRecord(store, meta); // Header 2
		byte[] index = new byte[] { 1 }; // First data header index
		RecordStoreHelper.addRecord(store, index); // Master header
		return meta;
	}
	
	private void load() {
		RecordStore store = RecordStoreHelper.openStore(name, false);
		try {
			byte[] meta = null;
			if (store != null && RecordStoreHelper.recordCount(store) >= 3) {
				version = 0;
				byte[] indexData = RecordStoreHelper.readRecord(store, 3);
				if (indexData != null)
					version = indexData[0];
				// An unreadable pointer falls back to metadata record 1.
				if (version < 1 || version > 2)
					version = 1;
				meta = RecordStoreHelper.readRecord(store, version);
			} else {
				// store missing or incomplete: recreate it
				if (store != null)
					RecordStoreHelper.closeStore(store);
				RecordStoreHelper.deleteStore(name);
				store = RecordStoreHelper.openStore(name, true);
				meta = createHeader(store);
				version = 1;
			}
			int recordCount = RecordStoreHelper.recordCount(store);
			int pos = 3; // Header 1 + Header 2 + Master header
			RecordStoreHelper.closeStore(store);
			int index = 0;
			int count = ByteUtil.readInt(meta, index);
			index += 4;
			for (int i = 0; i < count; i++) {
				CacheEntry entry = new CacheEntry();
				int read = entry.read(meta, index);
				index += read;
				entries.addElement(entry);
				// pos ends as 3 plus the blocks used by entries.
				pos += entry.blocks.length;
			}
			count = ByteUtil.readInt(meta, index);
			index += 4;
			for (int i = 0; i < count; i++) {
				Integer block = new Integer(ByteUtil.readInt(meta, index));
				index += 4;
				freeBlocks.addElement(block);
			}
			// pos already includes the 3 header records.
			if (recordCount > pos + freeBlocks.size()) {
				// some records are neither used nor free: reclaim them
				markFreeBlocks(recordCount);
			}
		} catch (Throwable e) {
			RecordStoreHelper.closeStore(store);
			e.printStackTrace();
		}
	}
	
	private void markFreeBlocks(int recordCount) {
		// Indexed by record id; slots 0 to 3 are headers or unused and are never freed.
		boolean[] blocks = new boolean[recordCount + 1];
		for (int i = entries.size() - 1; i > -1; i--) {
			CacheEntry entry = (CacheEntry) entries.elementAt(i);
			for (int j = entry.blocks.length - 1; j > -1; j--)
				blocks[entry.blocks[j]] = true;
		}
		for (int i = freeBlocks.size() - 1; i > -1; i--) {
			blocks[((Integer) freeBlocks.elementAt(i)).intValue()] = true;
		}
		for (int i = blocks.length - 1; i > 3; i--) {
			if (blocks[i] == false) {
				// not exist in free blocks and in cache
				freeBlocks.addElement(new Integer(i));
			}
		}
	}
	
	private boolean evictExcess() {		
		boolean evicted = false;
		// Evicts least-recently-accessed entries until count is below limit, leaving room for one
		// new entry; limit 0 or less loops once entries run out.
		while (entries.size() >= limit) {
			CacheEntry entry = (CacheEntry) entries.elementAt(0);
			for (int i = 1; i < entries.size(); i++) {
				CacheEntry otherEntry = (CacheEntry) entries.elementAt(i);
				if (otherEntry.lastAccess < entry.lastAccess) {
					entry = otherEntry;
				}
			}
			if (entry != null && entry.blocks != null) {
				// let recycler to clear data (later)
				recycleBlocks(entry.blocks, 0, entry.blocks.length); 
				int index = indexOf(entry.key);
				entries.removeElementAt(index);
				evicted = true;
			}
		}
		return evicted;
	}
	
	private boolean evictExpired() {
		boolean evicted = false;
		long now = System.currentTimeMillis();
		for (int i = 0; i < entries.size(); i++) {
			CacheEntry entry = (CacheEntry) entries.elementAt(i);
			if (entry.blocks != null)
				if ((now - entry.lastAccess) / 3600 >= limit) {
					// let recycler to clear data (later)
					recycleBlocks(entry.blocks, 0, entry.blocks.length); 
					entries.removeElementAt(i);
					i--;
					evicted = true;
				}
		}
		return evicted;
	}
	
	private void write(int key, byte[] data, int offset, int length) {
		synchronized (lock) {
			if (data == null)
				return;
			try {
				if (policy == RecordCache.POLICY_COUNT) {
					evictExcess();
				}
				CacheEntry entry = findEntry(key);
				if (entry != null) {
					// already exists, so we must free it before writing to 
					// it again
					if (entry.blocks != null) {
						// let recycler to clear data (later)
						recycleBlocks(entry.blocks, 0, entry.blocks.length);
					}
				} else {
					entry = new CacheEntry();			
					// Keeps entries sorted by key; a miss returns -(insertion+1), which abs(...+1)
					// turns back into the insertion point.
					entries.insertElementAt(entry, Math.abs(indexOf(key) + 1));
				}
				entry.key = key;
				entry.lastAccess = System.currentTimeMillis();
				entry.length = length;
				// Ceiling division; e.g. 5000 bytes with 2048-byte blocks needs 3 blocks.
				int n = length / blockSize;
				if (length % blockSize != 0)
					n++;	
				int[] blocks = new int[n];
				for (int i = 0; i < blocks.length; i++) {
					int index = freeBlocks.size() - 1;
					if (index > -1) {
						blocks[i] = ((Integer) freeBlocks.elementAt(index)).intValue();
						freeBlocks.removeElementAt(index);
					} else {
						// a new record is added later, see writeBlocks
						blocks[i] = -1;
					}
				}
				entry.blocks = blocks;
				entry.data = new byte[length];
				// Data is only held in memory until save writes it to blocks.
				System.arraycopy(data, offset, entry.data, 0, length);
			} catch (Throwable e) {
				removeEntry(key);
				e.printStackTrace();
			}
		}
	}
	
	// Procedure:
	// 1. Write pending entry data to blocks
	// 2. Write entry table
	// 3. Move recycled blocks to free blocks and write them
	// 4. Write metadata to the header not in use
	// 5. Point the master header to it
	private void save() {
		synchronized (lock) {
			RecordStore store = RecordStoreHelper.openStore(name, false);
			try {
				if (store == null) {
					store = RecordStoreHelper.openStore(name, true);
					createHeader(store);
				}
				// prepare to locate for data
				CacheEntry entry = null;
				int count = entries.size();
				// totalSize is the least; more entries or free blocks make the record longer
				int size = 8 + 4 * (freeBlocks.size() + recycled.size());
				for (int i = 0; i < count; i++) {
					entry = (CacheEntry) entries.elementAt(i);
					if (entry.data != null) {
						// Blocks must be written before metadata so a crash leaves the old
						// metadata pointing at valid data.
						writeBlocks(store, entry.data, entry.blocks);
						entry.data = null;
					}
					size += entry.toBytes().length;
				}
				byte[] meta = new byte[Math.max(totalSize, size)];
				int pos = 0;
				System.arraycopy(ByteUtil.intToBytes(entries.size()), 0, meta, pos, 4);
				pos += 4;
				count = entries.size();
				for (int i = 0; i < count; i++) {
					entry = (CacheEntry) entries.elementAt(i);
					byte[] entryBytes = entry.toBytes();
					System.arraycopy(entryBytes, 0, meta, pos, entryBytes.length);
					pos += entryBytes.length;
				}
				// move all recycled blocks to free blocks
				for (int i = recycled.size() - 1; i > -1; i--) {
					freeBlocks.addElement(recycled.elementAt(i));
				}
				recycled.removeAllElements();				
				System.arraycopy(ByteUtil.intToBytes(freeBlocks.size()), 0, meta, pos, 4);
				pos += 4;
				for (int i = freeBlocks.size() - 1; i > -1; i--) {					
					System.arraycopy(ByteUtil.intToBytes(((Integer) freeBlocks.elementAt(i)).intValue()), 0, 
						meta, pos, 4);
					pos += 4;					
				}				
				// Writes to the copy not in use, then flips the pointer in record 3; a failure
				// before that leaves the previous metadata valid.
				int newVersion = version == 1 ? 2 : 1;	
				RecordStoreHelper.writeRecord(store, newVersion, meta); 
				RecordStoreHelper.writeRecord(store, 3, new byte[]{(byte)newVersion});
				RecordStoreHelper.closeStore(store);
				version = newVersion;
			} catch (Throwable e) {
				RecordStoreHelper.closeStore(store);
				e.printStackTrace();
			}
		}
	}
		
	private void removeEntry(int key)  {
		synchronized (lock) {
			try {
				int index = indexOf(key);
				if (index >= 0) {
					CacheEntry entry = (CacheEntry) entries.elementAt(index);
					entries.removeElementAt(index);
					if (entry.blocks != null) {
						// no longer used, because user manually removes it
						releaseBlocks(entry.blocks, 0, entry.blocks.length);
					}
				}
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}	
			
	// required sorted list
	private CacheEntry findEntry(int key) {
		int index = indexOf(key);
		if (index >= 0) {
			return (CacheEntry) entries.elementAt(index);
		} 
		return null;
	}
	
	// release blocks for re-using (useful for adding new data)
	private void releaseBlocks(int[] blocks, int offset, int length) {
		try {
			if (blocks == null)
				return;
			int endIndex = offset + length;
			for (int i = offset; i < endIndex; i++) {	
				freeBlocks.addElement(new Integer(blocks[i]));
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
	
	// recycle blocks for updating free blocks (useful for storing data)
	private void recycleBlocks(int[] blocks, int offset, int length) {
		if (blocks == null)
			return;
		int endIndex = offset + length;
		for (int i = offset; i < endIndex; i++) {			
			recycled.addElement(new Integer(blocks[i]));
		}
	}
	
	private void writeBlocks(RecordStore store, byte[] data, int[] indices) {
		byte[] blockData = new byte[blockSize];
		// split data into blocks and write them to the record store
		int index = 0;
		for (int i = 0; i < indices.length; i++) {	
			int length = data.length - index;
			if (length > blockData.length) {
				length = blockData.length;
			}
			System.arraycopy(data, index, blockData, 0, length);
			index += length;
			// Records 1-3 are headers, so any index up to 3, including -1, means a new record is
			// needed.
			if (indices[i] > 3) {
				// write block to old location
				RecordStoreHelper.writeRecord(store, indices[i], blockData);
			} else {
				// make new location 
				indices[i] = RecordStoreHelper.addRecord(store, blockData);
			}
		}
	}
		
	private byte[] read(int key) {
		synchronized (lock) {
			RecordStore store = RecordStoreHelper.openStore(name, false);
			try {
				CacheEntry entry = findEntry(key);
				if (entry == null || entry.blocks == null || store == null) {
					if (store != null)
						RecordStoreHelper.closeStore(store);
					return null;
				}
				byte[] data;
				if (entry.data == null) {
					data = new byte[entry.length];
					// join data from blocks
					int startIndex = 0;
					int[] blocks = entry.blocks;
					for (int i = 0; i < blocks.length; i++) {
						byte[] blockData = RecordStoreHelper.readRecord(store, blocks[i]);
						if (blockData == null) {
							// block is missing, drop the entry
							entries.removeElement(entry);
							recycleBlocks(entry.blocks, 0, entry.blocks.length);
							RecordStoreHelper.closeStore(store);
							return null;
						}
						int length = blockData.length;
						// The last block is padded to blockSize; only entry.length bytes are kept.
						if (length > data.length - startIndex)
							length = data.length - startIndex;
						System.arraycopy(blockData, 0, data, startIndex, length);
						startIndex += length;
					}
				} else {
					data = entry.data;
				}
				entry.lastAccess = System.currentTimeMillis();
				RecordStoreHelper.closeStore(store);
				return data;
			} catch (Throwable e) {
				RecordStoreHelper.closeStore(store);
				e.printStackTrace();
				return null;
			}
		}
	}
	
	private boolean hasEntry(int key) {
		int index = indexOf(key);
		if (index >= 0)
			return true;
		return false;
	}
	
	// Required sorted list
	private int indexOf(int key) {
		int low = 0;
		int high = entries.size() - 1;
				
		while (low <= high) {
			int mid = (low + high) >>> 1;
			CacheEntry entryAtMid = (CacheEntry) entries.elementAt(mid);
			if (entryAtMid.key < key)
				low = mid + 1;
			else if (entryAtMid.key > key)
				high = mid - 1;
			else
				return mid;
		}
		return -(low + 1);
	}
	
	private void checkLimits() {
		synchronized (lock) {
			if (policy == POLICY_COUNT) {
				if (evictExcess())
					save();
			} else if (policy == POLICY_EXPIRY) {
				if (evictExpired())
					save();
			}		
		}
	}
	
	/**
	 * Open a file system cache.
	 * 
	 * @param name Name of the record store.
	 * @param blockSize Size of block (e.g: 2048)
	 * @return a RecordCache
	 */
	public static RecordCache open(String name, int blockSize) {
		return open(name, blockSize, 2048);
	}
	
	/**
	 * Open a file system cache.
	 * 
	 * @param name Name of the record store.
	 * @param blockSize Size of block (e.g: 2048)
	 * @param totalSize Size of the metadata record.
	 * @return a RecordCache
	 */
	public static RecordCache open(String name, int blockSize, int totalSize) {
		return open(name, blockSize, totalSize, RecordCache.POLICY_NONE, 0);
	}
	
	/**
	 * Open a file system cache.
	 * 
	 * @param name Name of the record store.
	 * @param blockSize Size of block (e.g: 2048)
	 * @param totalSize Size of the metadata record.
	 * @param policy Cache policy (e.g: RecordCache.POLICY_COUNT).
	 * @param limit Maximum number of entries for POLICY_COUNT or maximum age
	 * since last access, in units of 3.6 seconds, for POLICY_EXPIRY.
	 * @return a RecordCache
	 */
	public static RecordCache open(String name, int blockSize, 
			int totalSize, int policy, int limit) 
	{		
		RecordCache cache = new RecordCache(name, blockSize, totalSize, policy, limit);
		opened.addElement(cache);
		return cache;
	}
		
	/**
	 * Check if cache contains key.
	 * 
	 * @param cache The cache.
	 * @param key An integer number.
	 * @return true if given key was found in cache.
	 */
	public static boolean contains(RecordCache cache, int key) {
		return cache.hasEntry(key);
	}
	
	/**
	 * Write bytes array to cache location
	 * @param cache The cache.
	 * @param key Key of the entry.
	 * @param data Bytes array to store.
	 */
	public static void put(RecordCache cache, int key, byte[] data) {
		cache.write(key, data, 0, data.length);
	}
	
	/**
	 * Write part of a buffer to cache location
	 * @param cache The cache.
	 * @param key Key of the entry.
	 * @param buffer Source buffer.
	 * @param offset Offset of the buffer where we start reading
	 * @param length Amount of bytes needed to be written
	 */
	public static void put(RecordCache cache, int key, byte[] buffer, 
			int offset, int length) 
	{
		cache.write(key, buffer, offset, length);
	}
	
	/**
	 * Read block of bytes.
	 * @param cache The cache.
	 * @param key Key of the entry.
	 * @return the stored bytes, or null if not found
	 */
	public static byte[] get(RecordCache cache, int key) {
		return cache.read(key);
	}
			
	/**
	 * Remove existing entry
	 * 
	 * @param cache The cache.
	 * @param key Key of the entry.
	 */
	public static void remove(RecordCache cache, int key) {
		cache.removeEntry(key);
	}	
	
	public static void flush(RecordCache cache) {
		cache.save();
	}
	
	public static void flushAll() {
		for (int i = 0; i < opened.size(); i++)
			((RecordCache) opened.elementAt(i)).save();
	}
	
	private static Vector opened = new Vector();
	
	public static final int POLICY_NONE = 0;
	public static final int POLICY_COUNT = 1;
	public static final int POLICY_EXPIRY = 2;

}
