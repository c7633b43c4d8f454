/*
 * Shows the offers stored in the "myfolder" record store as an implicit list, and lets the user
 * open, forward, inspect, delete or bulk-mark them. The constructor reads the records through a
 * MyFolder.Comparator enumeration into a Vector of record ids and parallel arrays of sender, body,
 * date, time and timestamp, all indexed by list position. commandAction dispatches on the command
 * object. Opening an entry rewrites its record with the read flag set and shows the body in a
 * TextBox. The mark-several path reloads the store into a separate multiple-choice list whose
 * marked positions map back to record ids for deletion, and screen changes go through SecSMS.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;
import javax.microedition.lcdui.Ticker;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;

/**
 * Acts as the command listener for itself and for every screen it creates (message view, details
 * form, confirm dialogs, marking list), so all of them route back into the single commandAction
 * below.
 */
public final class OffersScreen extends List implements CommandListener {
	/**
	 * Opened only while records are read or the mark list is built, and closed again afterwards;
	 * the open branch uses its own MessageStore instance instead.
	 */
	private RecordStore recordStore = null;

	/**
	 * Sizes the parallel arrays; if opening the store fails it keeps its previous value, which is
	 * 0 in the constructor.
	 */
	private int recordCount;
	private Command backCommand, deleteCommand, deleteAllCommand,
			deleteItemCommand, backCommandAlt, forwardCommand, openCommand;

	/**
	 * Static, so the entry chosen when a message is opened survives for the later details, forward
	 * and delete handlers.
	 */
	private static int selectedRecordId, selectedIndex;
	private TextBox textBox;
	/**
	 * Position i holds the record id (as an Integer) of list entry i, filled in the same
	 * enumeration order as the arrays below.
	 */
	private Vector recordIds = new Vector();
	private MyFolder.Comparator recordComparator = null;
	private Object selectedRecordRef;
	private String[] fromNames, bodies, dates, times;
	private long[] timestamps;

	/**
	 * yesCommand and noCommand answer the marked-deletion dialog; noCommand also rebuilds the
	 * marking list.
	 */
	private static Command yesCommand = new Command("Yes", Command.OK, 1);

	private static Command noCommand = new Command("No", Command.CANCEL, 2);
	/**
	 * noCommandAlt and noCommandSecond are the "No" buttons of single-delete dialogs; they fall
	 * into the open branch, so declining reopens the selected message.
	 */
	private static Command noCommandAlt = new Command("No", Command.CANCEL, 2);
	private static Command noCommandSecond = new Command("No", Command.CANCEL, 2);
	/**
	 * Returned from the details form, it also falls into the open branch and shows the message
	 * again.
	 */
	private static Command okCommand = new Command("OK", Command.OK, 1);
	private Command detailsCommand, backCommandThird;

	/**
	 * Shared by this list and the marking list.
	 */
	private Ticker ticker = new Ticker(memTicker.getTicker());
	private static boolean initialSelectState = true;
	private List markList;
	private Command backCommandFromMark, deleteMarkedCommand, markAllCommand,
			markSeveralCommand, unmarkAllCommand;

	/**
	 * Builds the list of stored offers.
	 * 
	 * @param n index of the entry to select
	 */
	public OffersScreen(int n) {
		// IMPLICIT means choosing an entry fires List.SELECT_COMMAND, which the open branch
		// handles.
		super("Offers", List.IMPLICIT);
		this.setTicker(ticker);
		openCommand = new Command("Open", Command.OK, 1);
		new Command("Exit", Command.EXIT, 1);
		backCommand = new Command("Back", Command.BACK, 2);
		deleteCommand = new Command("Delete", Command.OK, 1);
		deleteAllCommand = new Command("Delete All msgs", Command.OK, 2);
		deleteItemCommand = new Command("Delete", Command.OK, 1);
		backCommandAlt = new Command("Back", Command.BACK, 0);
		forwardCommand = new Command("Forward", Command.OK, 1);
		detailsCommand = new Command("Details", Command.OK, 1);
		backCommandThird = new Command("Back", Command.BACK, 2);
		textBox = new TextBox("", "", 1600, TextField.ANY);
		markSeveralCommand = new Command("Mark several", Command.OK, 2);

		try {
			// The create flag makes a first run start with an empty store instead of failing.
			recordStore = RecordStore.openRecordStore("myfolder", true);
			recordCount = recordStore.getNumRecords();
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			int i = 0;
			fromNames = new String[recordCount];
			bodies = new String[recordCount];
			dates = new String[recordCount];
			times = new String[recordCount];
			timestamps = new long[recordCount];
			byte[] b = new byte[2000];
			Image newMsg = Image.createImage("/new.png");
			Image read = Image.createImage("/Read.png");

			ByteArrayInputStream bais = new ByteArrayInputStream(b);
			DataInputStream dis = new DataInputStream(bais);
			recordComparator = new MyFolder.Comparator();
			// Null filter, comparator ordering and no live updates, so the ids and array slots are
			// a fixed snapshot whose order matches the list entries.
			RecordEnumeration re = recordStore.enumerateRecords(null,
					recordComparator, false);
			while (re.hasNextElement()) {
				int k = re.nextRecordId();
				recordIds.addElement(new Integer(k));
				String from, body, date, time;
				boolean readYet;
				long timeStamp;
				// The record is read from an array of its own length, so a long one fits too.
				dis = new DataInputStream(new ByteArrayInputStream(recordStore.getRecord(k)));
				// Field order is from, body, date, time, read flag, timestamp; the writer in
				// commandAction must use exactly this order.
				from = dis.readUTF();
				body = dis.readUTF();
				date = dis.readUTF();
				time = dis.readUTF();
				readYet = dis.readBoolean();
				timeStamp = dis.readLong();
				dates[i] = date;
				times[i] = time;
				timestamps[i] = timeStamp;
				fromNames[i] = from;
				bodies[i] = body;
				// Only the icon depends on the record; every entry is labelled "AutrienServer"
				// rather than with the stored sender.
				if (readYet) {
					this.append("AutrienServer", read);
				} else {
					this.append("AutrienServer", newMsg);
				}
				i++;
				bais.reset();
			}
			// Closing here means every later handler has to reopen the store before touching it.
			recordStore.closeRecordStore();
			re.destroy();
			bais.close();

			dis.close();
		} catch (Exception m) {
			m.printStackTrace();
			MessageStore.close(recordStore);
		}

		this.addCommand(backCommand);
		// Open, Delete All and Mark several appear only when records exist; n must then be a valid
		// list index, or setSelectedIndex throws IndexOutOfBoundsException.
		if (recordCount != 0) {
			this.addCommand(openCommand);
			this.addCommand(deleteAllCommand);
			this.addCommand(markSeveralCommand);
			this.setSelectedIndex(n, initialSelectState);
		}

		this.setCommandListener(this);
	}

	/**
	 * Handles the commands of the offers list, the message view and the
	 * marking list.
	 * 
	 * @param c
	 * @param s
	 */
	public final void commandAction(Command c, Displayable s) {

		if (c == List.SELECT_COMMAND || c == okCommand || c == openCommand
				|| c == noCommandSecond || c == noCommandAlt) {

			// Maps the list position to its record id by parsing the stored Integer's string form.
			selectedIndex = this.getSelectedIndex();
			getString(selectedIndex);
			selectedRecordRef = recordIds.elementAt(selectedIndex);
			String selectedRecordIdStr = selectedRecordRef.toString();
			selectedRecordId = Integer.parseInt(selectedRecordIdStr);

			MessageStore writeToPhone = new MessageStore();
			String from = fromNames[selectedIndex];
			String body = bodies[selectedIndex];
			String date = dates[selectedIndex];
			String time = times[selectedIndex];
			long timeStamp = timestamps[selectedIndex];
			int recordId = selectedRecordId;

			try {
				// If this open fails, recordStore stays null and setRecord below throws, which the
				// generic catch handles.
				writeToPhone.recordStore = RecordStore.openRecordStore(
						"myfolder", true);
			} catch (Exception e) {
				e.printStackTrace();
			}

			// rewrite the record with its read flag set
			try {
				// Rebuilds the record from the cached fields with the read flag forced to true;
				// the arrays and this list's icon are not changed, so the new icon shows only once
				// the list is rebuilt.
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				DataOutputStream dos = new DataOutputStream(baos);

				dos.writeUTF(from);
				dos.writeUTF(body);
				dos.writeUTF(date);
				dos.writeUTF(time);
				dos.writeBoolean(true);
				dos.writeLong(timeStamp);
				dos.flush();
				byte[] b = baos.toByteArray();

				writeToPhone.recordStore.setRecord(recordId, b, 0, b.length);
				baos.reset();
				baos.close();
				dos.close();
				writeToPhone.recordStore.closeRecordStore();

			} catch (RecordStoreFullException e) {

				Alert a = new Alert("Error",
						"Offers Full.Delete some messages", null,
						AlertType.INFO);
				a.setTimeout(Alert.FOREVER);
				SecSMS.setScreen(a);
				MessageStore.close(writeToPhone.recordStore);
			} catch (Exception e) {
				e.printStackTrace();
				MessageStore.close(writeToPhone.recordStore);
			}

			// A fresh TextBox per open holds at most 1600 characters of the cached body.
			textBox = new TextBox("AutrienServer", bodies[selectedIndex],
					1600, TextField.ANY);
			textBox.addCommand(forwardCommand);

			textBox.addCommand(detailsCommand);

			textBox.addCommand(deleteCommand);
			textBox.addCommand(backCommandAlt);
			SecSMS.setScreen(textBox);
			textBox.setCommandListener(this);
		}
		else if (c == detailsCommand) {
			// Uses selectedIndex from the last open, so the details always match the message being
			// viewed.
			Form detailsForm = new Form("Details", null);
			StringItem senderStringItem = new StringItem("\nFrom:", "");
			StringItem dateStringItem = new StringItem("\nDate:", "");
			StringItem timeStringItem = new StringItem("\nTime:", "");
			senderStringItem.setText("AutrienServer");
			dateStringItem.setText(dates[selectedIndex]);
			timeStringItem.setText(times[selectedIndex]);
			detailsForm.append(senderStringItem);
			detailsForm.append(dateStringItem);
			detailsForm.append(timeStringItem);
			detailsForm.addCommand(okCommand);
			detailsForm.setCommandListener(this);
			SecSMS.setScreen(detailsForm);
		} 
		else if (c == backCommand) {
			SecSMS.navigateTo(7, 2);
		} else if (c == backCommandAlt || c == backCommandThird) {
			// Passes the current position so the next screen can preselect the same entry.
			SecSMS.navigateTo(11, selectedIndex);

		} else if (c == deleteAllCommand) {
			ConfirmForm deleteDialog = new ConfirmForm("",
					"Delete all messages?", SecSMS.yesCommand2,
					SecSMS.noCommand, this);
			SecSMS.setScreen(deleteDialog);

		} else if (c == SecSMS.yesCommand2) {

			Alert delete = new Alert("", "All messages deleted", null,
					AlertType.INFO);
			delete.setTimeout(3000);
			try {
				// Removes the whole store; the next open recreates it empty because of the create
				// flag, and any failure text replaces the alert message.
				RecordStore.deleteRecordStore("myfolder");
			} catch (RecordStoreException e) {
				e.printStackTrace();
				delete.setString(e.toString());
			}

			SecSMS.navigateTo(11, 0);
			SecSMS.setScreen(delete);

		} else if (c == SecSMS.noCommand) {

			SecSMS.navigateTo(11, 0);

		} else if (c == deleteCommand) {
			ConfirmForm deleteDialog = new ConfirmForm("",
					"Delete message?", SecSMS.yesCommand, noCommandAlt, this);
			SecSMS.setScreen(deleteDialog);

		} else if (c == SecSMS.yesCommand) {

			// After deleting, the previous entry is chosen so the index stays in range; at
			// position 0 it stays 0.
			deletemsg.deleteamsgfrmmy(selectedRecordId);
			if (selectedIndex == 0) {
				SecSMS.navigateTo(11, selectedIndex);
			} else {
				SecSMS.navigateTo(11, selectedIndex - 1);
			}

		} else if (c == deleteItemCommand) {
			ConfirmForm deleteDialog = new ConfirmForm("",
					"Delete message?", SecSMS.yesCommand, noCommandSecond, this);
			SecSMS.setScreen(deleteDialog);

		} else if (c == forwardCommand) {
			// Forwards the cached body of the message being viewed.
			SecSMS.forwardmy(bodies[selectedIndex], selectedIndex, selectedIndex);

		}

		else if (c == markSeveralCommand || c == noCommand) {
			// list for marking several messages
			try {
				// On failure the alert is shown and nothing else in this branch runs.
				recordStore = RecordStore.openRecordStore("myfolder",
						true);
				recordCount = recordStore.getNumRecords();
			} catch (Exception e) {
				Alert alert = new Alert("Alert", e.toString(), null,
						AlertType.WARNING);
				alert.setTimeout(Alert.FOREVER);
				SecSMS.setScreen(alert);
				return;
			}
			try {
				backCommandFromMark = new Command("Back", Command.BACK, 1);
				deleteMarkedCommand = new Command("Delete Messages",
						Command.OK, 2);
				markAllCommand = new Command("Mark all", Command.OK, 1);
				unmarkAllCommand = new Command("UnMark all", Command.OK, 1);
				markList = new List("Offers", List.MULTIPLE);
				markList.setTicker(ticker);
				int i = 0;
				// Replaces the arrays, refilled in the same comparator order as the constructor,
				// so they and recordIds now describe the marking list's entries.
				fromNames = new String[recordCount];
				bodies = new String[recordCount];
				dates = new String[recordCount];
				times = new String[recordCount];
				timestamps = new long[recordCount];
				byte[] b = new byte[2000];
				Image newMsg = Image.createImage("/new.png");
				Image read = Image.createImage("/Read.png");
				ByteArrayInputStream bais = new ByteArrayInputStream(b);
				DataInputStream dis = new DataInputStream(bais);

				recordComparator = new MyFolder.Comparator();
				// Without clearing, new ids would be appended after the old ones and positions
				// would no longer match markList.
				recordIds.removeAllElements();
				RecordEnumeration re = recordStore.enumerateRecords(null,
						recordComparator, false);
				while (re.hasNextElement()) {
					int k = re.nextRecordId();
					recordIds.addElement(new Integer(k));
					String from, body, date, time;
					boolean readYet;
					long timeStamp;
					dis = new DataInputStream(new ByteArrayInputStream(recordStore.getRecord(k)));
					from = dis.readUTF();
					body = dis.readUTF();
					date = dis.readUTF();
					time = dis.readUTF();
					readYet = dis.readBoolean();
					timeStamp = dis.readLong();
					dates[i] = date;
					times[i] = time;
					timestamps[i] = timeStamp;
					fromNames[i] = from;
					bodies[i] = body;
					if (readYet) {
						markList.append("AutrienServer", read);
					} else {
						markList.append("AutrienServer", newMsg);
					}

					i++;
					bais.reset();
				}
				recordStore.closeRecordStore();
				re.destroy();
				bais.close();
				dis.close();
			} catch (Exception m) {
				m.printStackTrace();
				MessageStore.close(recordStore);
			}
			markList.addCommand(backCommandFromMark);
			markList.addCommand(markAllCommand);
			markList.addCommand(deleteMarkedCommand);
			markList.setCommandListener(this);
			SecSMS.setScreen(markList);

		} else if (c == markAllCommand) {
			// Swaps Mark all for UnMark all; on an empty list no swap happens because the loop
			// body never runs.
			for (int i = 0; i < markList.size(); i++) {
				markList.setSelectedIndex(i, true);
				markList.removeCommand(markAllCommand);
				markList.addCommand(unmarkAllCommand);
			}
		}

		else if (c == unmarkAllCommand) {
			for (int i = 0; i < markList.size(); i++) {
				markList.setSelectedIndex(i, false);
				markList.removeCommand(unmarkAllCommand);
				markList.addCommand(markAllCommand);

			}
		} else if (c == deleteMarkedCommand) {
			ConfirmForm deleteDialog = new ConfirmForm("",
					"Delete marked message?", yesCommand, noCommand, this);
			SecSMS.setScreen(deleteDialog);

		} else if (c == yesCommand) {
			boolean markedFlag = false;
			// Each marked position is turned into its record id before deletion, so removing one
			// record does not shift the ids of the others.
			boolean[] flags = new boolean[markList.size()];
			markList.getSelectedFlags(flags);
			for (int i = 0; i < flags.length; i++) {
				if (flags[i] == true) {
					selectedIndex = i;

					markedFlag = true;
					selectedRecordRef = recordIds
							.elementAt(selectedIndex);
					String selectedRecordIdStr = selectedRecordRef.toString();
					int toDelete = Integer.parseInt(selectedRecordIdStr);
					deletemsg.deleteamsgfrmmy(toDelete);
				}
			}
			// With nothing marked, an error alert is shown and the marking list is rebuilt through
			// the noCommand branch.
			if (markedFlag == false) {
				Alert e = new Alert("", "Mark messages first", null,
						AlertType.ERROR);
				e.setTimeout(1500);
				SecSMS.setScreen(e);
				commandAction(noCommand, s);
			} else {
				SecSMS.navigateTo(11, 0);
			}
		} else if (c == backCommandFromMark) {
			SecSMS.navigateTo(11, 0);
		}

	}

}
