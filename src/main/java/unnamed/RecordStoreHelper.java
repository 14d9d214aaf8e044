/*
 * Wraps javax.microedition.rms RecordStore calls so that any Throwable is printed and replaced by
 * a fallback result instead of propagating. The fallbacks are null for open and read, -1 for
 * failed writes and adds, and 0 for the record count. A missing store or record therefore looks
 * the same as any other failure, and callers must check these values.
 */
package unnamed;

import javax.microedition.rms.RecordStore;

public class RecordStoreHelper {

    public static RecordStore openStore(String name, boolean writable) {
        try {
            return RecordStore.openRecordStore(name, writable);
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
        return null;
    }

    public static void closeStore(RecordStore store) {
        try {
            store.closeRecordStore();
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }

    public static byte[] readRecord(RecordStore store, int id) {
        byte[] data = null;
        try {
            data = store.getRecord(id);
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
        return data;
    }

    public static int writeRecord(RecordStore store, int id, byte[] data, int offset, int numBytes) {
        try {
            store.setRecord(id, data, offset, numBytes);
            // Returns the id passed in on success, so -1 is the only sign of failure.
            return id;
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
        return -1;
    }

    public static int writeRecord(RecordStore store, int id, byte[] data) {
        // Writes the whole array. A null array throws NullPointerException here, outside the try
        // block.
        return writeRecord(store, id, data, 0, data.length);
    }

    public static int addRecord(RecordStore store, byte[] data, int offset, int numBytes) {
        try {
            // Returns the id the store assigns to the new record.
            return store.addRecord(data, offset, numBytes);
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
        return -1;
    }

    public static int addRecord(RecordStore store, byte[] data) {
        return addRecord(store, data, 0, data.length);
    }

    public static int recordCount(RecordStore store) {
        try {
            return store.getNumRecords();
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
        return 0;
    }

    public static void deleteStore(String name) {
        try {
            RecordStore.deleteRecordStore(name);
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }
}
