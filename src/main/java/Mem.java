import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Static holder for one record in the "password" store, which keeps four UTF strings: password,
 * name, city and zip code; Password caches whichever field was last loaded or set.
 */
public class Mem
{
	private static String Password;
	private static RecordStore myStore;
	private static boolean dataInit;

	private Mem()
	{
	}

	/**
	 * Writes four empty UTF strings as the first record, so record 1 exists for later reads and
	 * setRecord calls. Any failure closes the store.
	 */
	private static void initializeData()
	{
		ByteArrayOutputStream by = new ByteArrayOutputStream();
		DataOutputStream dataType = new DataOutputStream(by);

		try {
			// Initialize data.
			byte[] input;
			try {
				dataType.writeUTF("");
				dataType.writeUTF("");
				dataType.writeUTF("");
				dataType.writeUTF("");
				// The bytes are taken before close; the buffer already holds all four strings.
				input = by.toByteArray();
				dataType.close();
			} catch (IOException e) {
				// Rewrapped so a single catch handles both write and store failures.
				throw new RecordStoreException();
			}
			// Add the data to the RecordStore
			myStore.addRecord(input, 0, input.length);
			// Password changes only after addRecord succeeds.
			Password = "";
		} catch (RecordStoreException rse) {
			closeData();
		}
	}

	/**
	 * Opens the password record store and loads its first field.
	 */
	static void openData()
	{
		try {
			myStore = RecordStore.openRecordStore("password", true);
		} catch (RecordStoreException rse) {
			rse.printStackTrace();
		}

		// The store is opened even when already loaded, so callers still pair this with closeData.
		if (dataInit) {
			return;
		}

		try {
			if (myStore.getNumRecords() == 0) {
				// This is the first time the RMS is opened , do initialization.
				initializeData();
			} else {
				// Record id 1 is the first record added to a fresh store, the one initializeData
				// writes.
				byte[] data = myStore.getRecord(1);

				if (null != data) {
					try {
						// Read data from the RecordStore.
						ByteArrayInputStream dataInputBuffer = new ByteArrayInputStream(data);
						DataInputStream dataInputStream = new DataInputStream(dataInputBuffer);
						Password = dataInputStream.readUTF(); //Password
						// The other fields are read and discarded. A short record throws
						// IOException, which leaves Password as read so far.
						dataInputStream.readUTF();
						dataInputStream.readUTF();
						dataInputStream.readUTF();
						dataInputStream.close();
					} catch (IOException e) {
					}
				}
			}

			// Set even when the record could not be parsed, so getPassword will not retry.
			dataInit = true;
		} catch (RecordStoreException rse) {
		}
	}

	/**
	 * Loads the second field of the record.
	 */
	static void openName()
	{
		try {
			myStore = RecordStore.openRecordStore("password", true);
		} catch (RecordStoreException rse) {
			rse.printStackTrace();
		}

		try {
			if (myStore.getNumRecords() == 0) {
				// This is the first time the RMS is opened , do initialization.
				initializeData();
			} else {
				byte[] data = myStore.getRecord(1);

				if (null != data) {
					try {
						// Read data from the RecordStore.
						ByteArrayInputStream dataInputBuffer = new ByteArrayInputStream(data);
						DataInputStream dataInputStream = new DataInputStream(dataInputBuffer);
						dataInputStream.readUTF(); //Password
						Password = dataInputStream.readUTF();
						dataInputStream.readUTF();
						dataInputStream.readUTF();
						dataInputStream.close();
					} catch (IOException e) {
					}
				}
			}

			// Cleared so the next getPassword rereads the first field instead of returning this
			// one.
			dataInit = false;
		} catch (RecordStoreException rse) {
		}
	}

	/**
	 * Loads the third field of the record.
	 */
	static void openCity()
	{
		try {
			myStore = RecordStore.openRecordStore("password", true);
		} catch (RecordStoreException rse) {
			rse.printStackTrace();
		}

		try {
			if (myStore.getNumRecords() == 0) {
				// This is the first time the RMS is opened , do initialization.
				initializeData();
			} else {
				byte[] data = myStore.getRecord(1);

				if (null != data) {
					try {
						// Read data from the RecordStore.
						ByteArrayInputStream dataInputBuffer = new ByteArrayInputStream(data);
						DataInputStream dataInputStream = new DataInputStream(dataInputBuffer);
						dataInputStream.readUTF(); //Password
						dataInputStream.readUTF();
						Password = dataInputStream.readUTF();
						dataInputStream.readUTF();
						dataInputStream.close();
					} catch (IOException e) {
					}
				}
			}

			dataInit = false;
		} catch (RecordStoreException rse) {
		}
	}

	/**
	 * Loads the fourth field of the record.
	 */
	static void openZip()
	{
		try {
			myStore = RecordStore.openRecordStore("password", true);
		} catch (RecordStoreException rse) {
			rse.printStackTrace();
		}

		try {
			if (myStore.getNumRecords() == 0) {
				// This is the first time the RMS is opened , do initialization.
				initializeData();
			} else {
				byte[] data = myStore.getRecord(1);

				if (null != data) {
					try {
						// Read data from the RecordStore.
						ByteArrayInputStream dataInputBuffer = new ByteArrayInputStream(data);
						DataInputStream dataInputStream = new DataInputStream(dataInputBuffer);
						dataInputStream.readUTF(); //Password
						dataInputStream.readUTF();
						dataInputStream.readUTF();
						Password = dataInputStream.readUTF();
						dataInputStream.close();
					} catch (IOException e) {
					}
				}
			}

			dataInit = false;
		} catch (RecordStoreException rse) {
		}
	}

	/**
	 * Closes the record store
	 */
	static void closeData()
	{
		// The null check makes repeated calls, or calls after a failed open, do nothing.
		if (null != myStore) {
			try {
				myStore.closeRecordStore();
			} catch (RecordStoreException rse) {
			}
			myStore = null;
		}
	}

	/**
	 * Update record with new data when it is edited.
	 */
	static void setPassword(String p, String n, String a, String h)
	{
		try {
			byte[] input;
			try {
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				DataOutputStream dataType = new DataOutputStream(baos);

				dataType.writeUTF(p);
				dataType.writeUTF(n);
				dataType.writeUTF(a);
				dataType.writeUTF(h);
				input = baos.toByteArray();
				dataType.close();
			} catch (IOException e) {
				throw new RecordStoreException();
			}

			// Opens and closes around the write only when no store is open; a store the caller
			// opened stays open.
			if (null == myStore)
			{
				openData();
				// Update record in a RecordStore.
				myStore.setRecord(1, input, 0, input.length);
				closeData();
			}
			else
			{
				myStore.setRecord(1, input, 0, input.length);
			}
		} catch (RecordStoreException rse) {
		}

		// Set even if the write failed.
		Password = p;
	}

	/**
	 * Returns the stored password, loading it on first use.
	 */
	static String getPassword()
	{
		if (!dataInit) {
			openData();
			closeData();
		}
		return Password;
	}

	/**
	 * Unlike getPassword, each call reopens the store and rereads.
	 */
	static String getName()
	{
		openName();
		closeData();
		return Password;
	}

	static String getCity()
	{
		openCity();
		closeData();
		return Password;
	}

	static String getZip()
	{
		openZip();
		closeData();
		return Password;
	}
}
