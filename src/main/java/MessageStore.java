/*
 * Persists messages, contacts and small flags to named MIDP record stores. Every method follows
 * the same pattern: it opens or creates one store into the shared recordStore field, serializes
 * its fields with DataOutputStream into a byte array, adds or overwrites one record, and closes
 * the store in a finally block. Message stores use one of two layouts: the received folders
 * (inbox, offers, friends, news) carry a read flag between the time string and the milliseconds,
 * while sent and drafts do not. A full store raises an alert on the SecSMS screen; other failures
 * are only printed, and no record is written.
 */
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreFullException;

public class MessageStore {
	/**
	 * Shared by all methods and reassigned on each call, so two calls running at once on one
	 * instance would close each other's store.
	 */
	RecordStore recordStore = null;
	RecordEnumeration recordEnum = null;

	/**
	 * Layout: address, message, date and time as writeUTF strings, a boolean read flag, then the
	 * long milliseconds. A reader must take the fields back in this order. With ASCII fields of
	 * 10, 20, 8 and 8 characters, the record is 12+22+10+10+1+8 = 71 bytes, since each string
	 * costs two length bytes plus its characters.
	 */
	public void saveInbox(String address, String mess,String _s_date,String _s_time, long ms) {
		try
		{
			// If opening fails, the method returns before the second try, so close is only ever
			// called on a store that opened.
			this.recordStore = RecordStore.openRecordStore("inbox",true);
		} catch (Exception e)
		{
			e.printStackTrace();
			return;
		}
		try
		{
			boolean isRead = false; //mark new messages as unread
			ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
			DataOutputStream outputDataStream = new DataOutputStream(outputStream);
			// A null string makes writeUTF throw, and the general catch below prints it, so no
			// record is added.
			outputDataStream.writeUTF(address);
			outputDataStream.writeUTF(mess);
			outputDataStream.writeUTF(_s_date);
			outputDataStream.writeUTF(_s_time);
			outputDataStream.writeBoolean(isRead);
			outputDataStream.writeLong(ms);
			// Flushing before toByteArray ensures every written field is in the buffer that gets
			// stored.
			outputDataStream.flush();
			byte[] outputRecord = outputStream.toByteArray();
			// addRecord returns the new record id, but it is dropped here, so later updates must
			// find the id another way.
			recordStore.addRecord(outputRecord,0,outputRecord.length);
			outputStream.reset();
			outputStream.close();
			outputDataStream.close();


		}
		catch(RecordStoreFullException e)
		{
			// Alert.FOREVER keeps the full-store message up until the user dismisses it.
			Alert alert = new Alert("Error", "Inbox Full.Delete some messages", null, AlertType.INFO);
			alert.setTimeout(Alert.FOREVER);
			SecSMS.setScreen(alert);
		}
		catch (Exception e) {
			e.printStackTrace();

		}
		finally
		{
			close(recordStore);
		}

	}
	/**
	 * Same layout as the inbox without the boolean, so a sent record cannot be read with the inbox
	 * field order.
	 */
	public void saveSent(String address, String mess,String _s_date,String _s_time, long ms) {
		try
		{

			this.recordStore = RecordStore.openRecordStore("sent",true);
		} catch (Exception e)
		{
			e.printStackTrace();
			return;
		}
		try
		{
			ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
			DataOutputStream outputDataStream = new DataOutputStream(outputStream);
			outputDataStream.writeUTF(address);
			outputDataStream.writeUTF(mess);
			outputDataStream.writeUTF(_s_date);
			outputDataStream.writeUTF(_s_time);
			outputDataStream.writeLong(ms);
			outputDataStream.flush();
			byte[] outputRecord = outputStream.toByteArray();
			recordStore.addRecord(outputRecord,0,outputRecord.length);
			outputStream.reset();
			outputStream.close();
			outputDataStream.close();
		}
		catch(RecordStoreFullException e)
		{
			Alert alert = new Alert("Error", "Sent Full.Delete some messages", null, AlertType.INFO);
			alert.setTimeout(Alert.FOREVER);
			SecSMS.setScreen(alert);
		}
		catch (Exception e) {
			e.printStackTrace();

		}
		finally
		{
			close(recordStore);
		}
	}

	/**
	 * Shares the sent layout: address, message, date, time and milliseconds. Both compose forms
	 * store their drafts through this method.
	 */
	public void saveDraft(String address, String mess,String _s_date,String _s_time, long ms) {
		try
		{
			this.recordStore = RecordStore.openRecordStore("drafts",true);
		} catch (Exception e)
		{
			e.printStackTrace();
			return;
		}
		try
		{
			ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
			DataOutputStream outputDataStream = new DataOutputStream(outputStream);
			outputDataStream.writeUTF(address);
			outputDataStream.writeUTF(mess);
			outputDataStream.writeUTF(_s_date);
			outputDataStream.writeUTF(_s_time);
			outputDataStream.writeLong(ms);
			outputDataStream.flush();
			byte[] outputRecord = outputStream.toByteArray();
			recordStore.addRecord(outputRecord,0,outputRecord.length);
			outputStream.reset();
			outputStream.close();
			outputDataStream.close();
		}
		catch(RecordStoreFullException e)
		{
			Alert alert = new Alert("Error", "Drafts folder Full.Delete some messages", null, AlertType.INFO);
			alert.setTimeout(Alert.FOREVER);
			SecSMS.setScreen(alert);
		}
		catch (Exception e) {
			e.printStackTrace();

		}
		finally
		{
			close(recordStore);
		}
	}
	public void saveContact(String name,String number)
	{
		try
		{
			// The store name is capitalised, and updateContact opens the same "Contacts" store.
			this.recordStore = RecordStore.openRecordStore("Contacts",true);
		} catch (Exception e)
		{
			e.printStackTrace();
			return;
		}
		try
		{
			ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
			DataOutputStream outputDataStream = new DataOutputStream(outputStream);
			// A contact record holds just the name and then the number.
			outputDataStream.writeUTF(name);
			outputDataStream.writeUTF(number);
			outputDataStream.flush();
			byte[] outputRecord = outputStream.toByteArray();
			recordStore.addRecord(outputRecord,0,outputRecord.length);
			outputStream.reset();
			outputStream.close();
			outputDataStream.close();
		}
		catch(RecordStoreFullException e)
		{
			Alert alert = new Alert("Error", "Contacts Full.Delete some contacts", null, AlertType.INFO);
			alert.setTimeout(Alert.FOREVER);
			SecSMS.setScreen(alert);
		}
		catch (Exception e) {
			e.printStackTrace();

		}
		finally
		{
			close(recordStore);
		}
	}
	/*Methods for storing in Offers,Friends,NEWS Modules*/
	public void saveOffer(String address,String mess, String _s_date,String _s_time,long ms)
	{
		// The offers folder lives in the store named "myfolder", which updateOffer also opens. Its
		// record layout matches the inbox.
		try
		{
			this.recordStore = RecordStore.openRecordStore("myfolder",true);
		} catch (Exception e)
		{
			e.printStackTrace();
			return;
		}
		try
		{
			boolean isRead = false; //mark new messages as unread
			ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
			DataOutputStream outputDataStream = new DataOutputStream(outputStream);
			outputDataStream.writeUTF(address);
			outputDataStream.writeUTF(mess);
			outputDataStream.writeUTF(_s_date);
			outputDataStream.writeUTF(_s_time);
			outputDataStream.writeBoolean(isRead);
			outputDataStream.writeLong(ms);
			outputDataStream.flush();
			byte[] outputRecord = outputStream.toByteArray();
			recordStore.addRecord(outputRecord,0,outputRecord.length);
			outputStream.reset();
			outputStream.close();
			outputDataStream.close();


		}
		catch(RecordStoreFullException e)
		{
			Alert alert = new Alert("Error", "Offers Full.Delete some messages", null, AlertType.INFO);
			alert.setTimeout(Alert.FOREVER);
			SecSMS.setScreen(alert);
		}
		catch (Exception e) {
			e.printStackTrace();

		}
		finally
		{
			close(recordStore);
		}
	}
	public void saveFriend(String address,String mess, String _s_date,String _s_time,long ms)
	{
		try
		{
			// Friend messages use the inbox layout with the flag set to unread, but no update
			// method for this store appears here.
			this.recordStore = RecordStore.openRecordStore("friends",true);
		} catch (Exception e)
		{
			e.printStackTrace();
			return;
		}
		try
		{
			boolean isRead = false; //mark new messages as unread
			ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
			DataOutputStream outputDataStream = new DataOutputStream(outputStream);
			outputDataStream.writeUTF(address);
			outputDataStream.writeUTF(mess);
			outputDataStream.writeUTF(_s_date);
			outputDataStream.writeUTF(_s_time);
			outputDataStream.writeBoolean(isRead);
			outputDataStream.writeLong(ms);
			outputDataStream.flush();
			byte[] outputRecord = outputStream.toByteArray();
			recordStore.addRecord(outputRecord,0,outputRecord.length);
			outputStream.reset();
			outputStream.close();
			outputDataStream.close();


		}
		catch(RecordStoreFullException e)
		{
			Alert alert = new Alert("Error", "Friends Folder is Full.Delete some messages", null, AlertType.INFO);
			alert.setTimeout(Alert.FOREVER);
			SecSMS.setScreen(alert);
		}
		catch (Exception e) {
			e.printStackTrace();

		}
		finally
		{
			close(recordStore);
		}
	}
	public void saveNews(String address,String mess, String _s_date,String _s_time,long ms)
	{
		try
		{
			// Shares the store named "news" with updateNews, which later rewrites the flag.
			this.recordStore = RecordStore.openRecordStore("news",true);
		} catch (Exception e)
		{
			e.printStackTrace();
			return;
		}
		try
		{
			boolean isRead = false; //mark new messages as unread
			ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
			DataOutputStream outputDataStream = new DataOutputStream(outputStream);
			outputDataStream.writeUTF(address);
			outputDataStream.writeUTF(mess);
			outputDataStream.writeUTF(_s_date);
			outputDataStream.writeUTF(_s_time);
			outputDataStream.writeBoolean(isRead);
			outputDataStream.writeLong(ms);
			outputDataStream.flush();
			byte[] outputRecord = outputStream.toByteArray();
			recordStore.addRecord(outputRecord,0,outputRecord.length);
			outputStream.reset();
			outputStream.close();
			outputDataStream.close();


		}
		catch(RecordStoreFullException e)
		{
			Alert alert = new Alert("Error", "News Folder is Full.Delete some messages", null, AlertType.INFO);
			alert.setTimeout(Alert.FOREVER);
			SecSMS.setScreen(alert);
		}
		catch (Exception e) {
			e.printStackTrace();

		}
		finally
		{
			close(recordStore);
		}
	}


	/**
	 * Overwrites the record with id indexnum rather than adding one. An id that does not exist
	 * makes setRecord throw, and the general catch only prints it.
	 */
	public void updateContact(String name,String number,int indexnum) {
		try
		{
			this.recordStore = RecordStore.openRecordStore("Contacts",true);
		} catch (Exception e)
		{
			e.printStackTrace();
			return;
		}
		try
		{
			ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
			DataOutputStream outputDataStream = new DataOutputStream(outputStream);
			outputDataStream.writeUTF(name);
			outputDataStream.writeUTF(number);
			outputDataStream.flush();
			byte[] outputRecord = outputStream.toByteArray();
			recordStore.setRecord(indexnum,outputRecord,0,outputRecord.length);
			outputStream.reset();
			outputStream.close();
			outputDataStream.close();
		}
		catch(RecordStoreFullException e)
		{
			Alert alert = new Alert("Error", "Contacts Full.Delete some contacts", null, AlertType.INFO);
			alert.setTimeout(Alert.FOREVER);
			SecSMS.setScreen(alert);
		}
		catch (Exception e) {
			e.printStackTrace();

		}
		finally
		{
			close(recordStore);
		}

	}

	/**
	 * Appends a single UTF string. Because the only catch is the general one, a full store is
	 * printed rather than alerted, and each call adds another record.
	 */
	public void saveLicence(String name) {
		try {
			this.recordStore = RecordStore.openRecordStore("licence", true);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		try {

			ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
			DataOutputStream outputDataStream = new DataOutputStream(outputStream);
			outputDataStream.writeUTF(name);
			outputDataStream.flush();
			byte[] outputRecord = outputStream.toByteArray();
			recordStore.addRecord(outputRecord, 0, outputRecord.length);
			outputStream.reset();
			outputStream.close();
			outputDataStream.close();


		} catch (Exception e) {
			e.printStackTrace();

		}
		finally
		{
			close(recordStore);
		}
	}

	public void disable() {
		try {
			// Each call appends another record holding the string "Yes", so the store can hold
			// duplicates.
			this.recordStore = RecordStore.openRecordStore("disable", true);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		try {

			ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
			DataOutputStream outputDataStream = new DataOutputStream(outputStream);
			outputDataStream.writeUTF("Yes");
			outputDataStream.flush();
			byte[] outputRecord = outputStream.toByteArray();
			recordStore.addRecord(outputRecord, 0, outputRecord.length);
			outputStream.reset();
			outputStream.close();
			outputDataStream.close();


		} catch (Exception e) {
			e.printStackTrace();

		}
		finally
		{
			close(recordStore);
		}
	}
	/*Update Methods*/
	public void updateInbox(String address, String mess,String _s_date,String _s_time, long ms,int indexnum) {
		try
		{
			// Rewrites the existing record with the same fields but with the flag set to read, so
			// the caller must supply the original values and record id.
			this.recordStore = RecordStore.openRecordStore("inbox",true);
		} catch (Exception e)
		{
			e.printStackTrace();
			return;
		}
		try
		{
			boolean isRead = true; //mark message as read
			ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
			DataOutputStream outputDataStream = new DataOutputStream(outputStream);
			outputDataStream.writeUTF(address);
			outputDataStream.writeUTF(mess);
			outputDataStream.writeUTF(_s_date);
			outputDataStream.writeUTF(_s_time);
			outputDataStream.writeBoolean(isRead);
			outputDataStream.writeLong(ms);
			outputDataStream.flush();
			byte[] outputRecord = outputStream.toByteArray();
			recordStore.setRecord(indexnum,outputRecord,0,outputRecord.length);
			outputStream.reset();
			outputStream.close();
			outputDataStream.close();


		}
		catch(RecordStoreFullException e)
		{
			Alert alert = new Alert("Error", "Inbox Full.Delete some messages", null, AlertType.INFO);
			alert.setTimeout(Alert.FOREVER);
			SecSMS.setScreen(alert);
		}
		catch (Exception e) {
			e.printStackTrace();

		}
		finally
		{
			close(recordStore);
		}

	}
	public void updateOffer(String address,String mess, String _s_date,String _s_time,long ms,int indexnum)
	{
		try
		{
			// Same as updateInbox, but for the offers records in "myfolder".
			this.recordStore = RecordStore.openRecordStore("myfolder",true);
		} catch (Exception e)
		{
			e.printStackTrace();
			return;
		}
		try
		{
			boolean isRead = true; //mark message as read
			ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
			DataOutputStream outputDataStream = new DataOutputStream(outputStream);
			outputDataStream.writeUTF(address);
			outputDataStream.writeUTF(mess);
			outputDataStream.writeUTF(_s_date);
			outputDataStream.writeUTF(_s_time);
			outputDataStream.writeBoolean(isRead);
			outputDataStream.writeLong(ms);
			outputDataStream.flush();
			byte[] outputRecord = outputStream.toByteArray();
			recordStore.setRecord(indexnum,outputRecord,0,outputRecord.length);
			outputStream.reset();
			outputStream.close();
			outputDataStream.close();


		}
		catch(RecordStoreFullException e)
		{
			Alert alert = new Alert("Error", "Offers Full.Delete some messages", null, AlertType.INFO);
			alert.setTimeout(Alert.FOREVER);
			SecSMS.setScreen(alert);
		}
		catch (Exception e) {
			e.printStackTrace();

		}
		finally
		{
			close(recordStore);
		}
	}

	public void updateNews(String address,String mess, String _s_date,String _s_time,long ms,int indexnum)
	{
		try
		{
			// Same as updateInbox, but for the "news" store.
			this.recordStore = RecordStore.openRecordStore("news",true);
		} catch (Exception e)
		{
			e.printStackTrace();
			return;
		}
		try
		{
			boolean isRead = true; //mark message as read
			ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
			DataOutputStream outputDataStream = new DataOutputStream(outputStream);
			outputDataStream.writeUTF(address);
			outputDataStream.writeUTF(mess);
			outputDataStream.writeUTF(_s_date);
			outputDataStream.writeUTF(_s_time);
			outputDataStream.writeBoolean(isRead);
			outputDataStream.writeLong(ms);
			outputDataStream.flush();
			byte[] outputRecord = outputStream.toByteArray();
			recordStore.setRecord(indexnum,outputRecord,0,outputRecord.length);
			outputStream.reset();
			outputStream.close();
			outputDataStream.close();


		}
		catch(RecordStoreFullException e)
		{
			Alert alert = new Alert("Error", "News Full.Delete some messages", null, AlertType.INFO);
			alert.setTimeout(Alert.FOREVER);
			SecSMS.setScreen(alert);
		}
		catch (Exception e) {
			e.printStackTrace();

		}
		finally
		{
			close(recordStore);
		}
	}

	/**
	 * Appends one four-byte int record to "flurryi" on every call. Calling it twice leaves two
	 * records, while flurryinboxset overwrites a chosen id instead.
	 */
	public void flurryinbox(int i) {
		try
		{
			this.recordStore = RecordStore.openRecordStore("flurryi",true);
		} catch (Exception e)
		{
			e.printStackTrace();
			return;
		}
		try
		{
			ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
			DataOutputStream outputDataStream = new DataOutputStream(outputStream);
			outputDataStream.writeInt(i);
			outputDataStream.flush();
			byte[] outputRecord = outputStream.toByteArray();
			recordStore.addRecord(outputRecord,0,outputRecord.length);
			outputStream.reset();
			outputStream.close();
			outputDataStream.close();
		}
		
		catch (Exception e) {
			e.printStackTrace();

		}
		
		finally
		{
			close(recordStore);
		}
	}
	
	public void flurryinboxset(int i,int recordid){
		try
		{
			this.recordStore = RecordStore.openRecordStore("flurryi",true);
		} catch (Exception e)
		{
			e.printStackTrace();
			return;
		}
		try
		{
			ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
			DataOutputStream outputDataStream = new DataOutputStream(outputStream);
			outputDataStream.writeInt(i);
			outputDataStream.flush();
			byte[] outputRecord = outputStream.toByteArray();
			// Writes the int over record recordid, so the count of records stays the same.
			recordStore.setRecord(recordid,outputRecord,0,outputRecord.length);
			outputStream.reset();
			outputStream.close();
			outputDataStream.close();
		}
		
		catch (Exception e) {
			e.printStackTrace();

		}
		
		finally
		{
			close(recordStore);
		}
	}
	
	/**
	 * Appends one four-byte int record to "flurrynm", in the same way flurryinbox does for
	 * "flurryi".
	 */
	public void flurryNM(int i) {
		try
		{
			this.recordStore = RecordStore.openRecordStore("flurrynm",true);
		} catch (Exception e)
		{
			e.printStackTrace();
			return;
		}
		try
		{
			ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
			DataOutputStream outputDataStream = new DataOutputStream(outputStream);
			outputDataStream.writeInt(i);
			outputDataStream.flush();
			byte[] outputRecord = outputStream.toByteArray();
			recordStore.addRecord(outputRecord,0,outputRecord.length);
			outputStream.reset();
			outputStream.close();
			outputDataStream.close();
		}
		
		catch (Exception e) {
			e.printStackTrace();

		}
		
		finally
		{
			close(recordStore);
		}
	}
	
	public void flurryNMset(int i,int recordid){
		try
		{
			this.recordStore = RecordStore.openRecordStore("flurrynm",true);
		} catch (Exception e)
		{
			e.printStackTrace();
			return;
		}
		try
		{
			ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
			DataOutputStream outputDataStream = new DataOutputStream(outputStream);
			outputDataStream.writeInt(i);
			outputDataStream.flush();
			byte[] outputRecord = outputStream.toByteArray();
			// Overwrites record recordid in "flurrynm" with the new int.
			recordStore.setRecord(recordid,outputRecord,0,outputRecord.length);
			outputStream.reset();
			outputStream.close();
			outputDataStream.close();
		}
		
		catch (Exception e) {
			e.printStackTrace();

		}
		
		finally
		{
			close(recordStore);
		}
	}

	// Closes a store that was opened, whether or not the work on it went through.
	static void close(RecordStore store) {
		try
		{
			// Errors from closeRecordStore are printed rather than thrown, so the finally blocks
			// that call this never raise an exception themselves.
			store.closeRecordStore();
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	

}
