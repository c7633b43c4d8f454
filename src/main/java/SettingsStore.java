/*
 * Keeps one string setting in record 1 of the "sset" record store, with a copy in a static field
 * so that reads go to the store only until the first load succeeds. get loads the value on first
 * use through initialize, which writes "Yes" as the default when the store is empty, and then
 * closes the store. save writes a new value and opens and closes the store itself when none is
 * open.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class SettingsStore {
	
	private static String cachedValue;
	private static RecordStore store;
	private static boolean loaded;
	 
	private SettingsStore(){
	}
	 
	private static void initialize() {
		
		try {
			
			store = RecordStore.openRecordStore("sset", true);
		} catch (RecordStoreException e) {
			
			e.printStackTrace();
		}
		
		// Once loaded is true, a call only opens the store and returns without reading.
		if(loaded) {
			return;
		}
			 
		try {
			// When getNumRecords or getRecord throws, loaded stays false, so the next get tries
			// the load again.
			if(store.getNumRecords() == 0) {
				// empty store: write the default value
				final ByteArrayOutputStream bos = new ByteArrayOutputStream();
				final DataOutputStream dos = new DataOutputStream(bos);
			
				try {
					final byte []val;
					try {
						dos.writeUTF("Yes");
						val = bos.toByteArray();
						dos.close();
					} catch (IOException ex) {
						throw new RecordStoreException();
					}
					store.addRecord(val, 0, val.length);
					cachedValue = "Yes";
				} catch (RecordStoreException ex) {
					closeStore();
				}
			} else {
				// Record id 1 is the id the default record gets when it is added to a new, empty
				// store.
				final byte []val = store.getRecord(1);
				if(val != null) {
					try {
						final ByteArrayInputStream bis = new ByteArrayInputStream(val);
						final DataInputStream dis = new DataInputStream(bis);
						cachedValue = dis.readUTF();
						dis.close();
					} catch (IOException ex) {
					}
				}
			}
			loaded = true;
		} catch (RecordStoreException ex) {
		}
	}
	 
	private static void closeStore() {
		
		if(store != null) {
			try {
				store.closeRecordStore();
			} catch (RecordStoreException e) {				
			}
			store = null;
		}
	}
	 
	static void save(final String value) {
		
		try {
			
			final byte []val;
			
			try {
				final ByteArrayOutputStream bos = new ByteArrayOutputStream();
				final DataOutputStream dos = new DataOutputStream(bos);
				dos.writeUTF(value);
				val = bos.toByteArray();
				dos.close();
			} catch (IOException ex) {
				throw new RecordStoreException();
			}
			
			// With no store open, initialize opens it, and it is closed again right after the
			// write.
			if(store == null) {
				initialize();
				store.setRecord(1, val, 0, val.length);
				closeStore();
			} else {
				store.setRecord(1, val, 0, val.length);
			}			
		} catch (RecordStoreException ex) {
		}		
		// The cache takes the new value even when the write failed, so get returns it either way.
		cachedValue = value;
	}
	 
	static String get() {
		
		if(!loaded) {
			initialize();
			closeStore();
		}
		return cachedValue;
	}
}
