/*
 * Lists the records of the "myfolder" record store in the order set by Comparator, and handles
 * every command from that list and from the screens it opens: the message box, the details form,
 * the confirmation forms and a multiple-choice list for bulk deletion. The constructor and the
 * mark branch decode each record into parallel arrays indexed by list row, and recordIds holds the
 * matching record ids. commandAction tells commands apart by reference. The static indexnum chosen
 * when a message is opened is read by the details, forward, back and delete branches, so opening
 * must come first.
 */
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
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
import javax.microedition.rms.RecordComparator;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public class MyFolder extends List implements CommandListener
{

	/**
	 * Each command is a separate object even where labels match (deleteCommand and
	 * deleteCommand2), because commandAction compares references, not labels.
	 */
	Command exitCommand, backCommand, deleteCommand, deleteCommand1, deleteCommand2, backCommand1, forwardCommand, openCommand;
	RecordStore rs = null;
	RecordStore rs1 = null;
	RecordEnumeration re = null;
	RecordEnumeration re1 = null;
	Vector recordIds = new Vector();
	static int recordId, spareIndex;
	/**
	 * Static, so the row picked when a message was opened is still known to later commands on any
	 * MyFolder instance.
	 */
	private static int indexnum;
	/**
	 * Record count at opening time; it sizes the arrays, and when it is 0 only Back is added.
	 */
	private int numid, numid1;
	private Comparator comparator = null;
	private Object num;
	static String decmessage;
	private TextBox messageBox;
	/**
	 * Parallel arrays: entry i describes list row i, and recordIds element i holds that row's
	 * record id.
	 */
	String[] mobilenos, messages, _s_date, _s_time, names, numbers;
	/**
	 * Holds the long stored last in each record, the same value Comparator orders by.
	 */
	long[] mlong;
	String[] name_num;
	private static Command ch_pass, about, exit;
	private static TextField t_pass;
	private static TextField t_npass;
	private static TextField t_cpass;
	private static boolean p_sorg;
	/**
	 * Public static commands passed to ConfirmForm and recognised here by reference; the two "No"
	 * cancel commands share a label but are distinct objects.
	 */
	public static Command prook = new Command("Yes", Command.OK, 1);
	public static Command proca = new Command("No", Command.CANCEL, 2);
	public static Command cancelDeleteCommand = new Command("No", Command.CANCEL, 2);
	public static Command cancelDeleteCommand2 = new Command("No", Command.CANCEL, 2);
	public static Command ok = new Command("OK", Command.OK, 1);
	private String i_num;
	private Command backCommand2, detailCommand;
	private Alert alertBox;
	Ticker ticker = new Ticker(memTicker.getTicker());
	/**
	 * Always true here, so the constructor selects the row it is given.
	 */
	private static boolean bool = true;

	public MyFolder(int index)
	{
		// IMPLICIT, so choosing a row fires List.SELECT_COMMAND, which is handled like Open.
		super("Offers", List.IMPLICIT);
		this.setTicker(ticker);
		openCommand = new Command("Open", Command.OK, 1);
		exitCommand = new Command("Exit", Command.EXIT, 1);
		backCommand = new Command("Back", Command.BACK, 2);
		deleteCommand = new Command("Delete", Command.OK, 1);
		deleteCommand1 = new Command("Delete All msgs", Command.OK, 2);
		deleteCommand2 = new Command("Delete", Command.OK, 1);
		backCommand1 = new Command("Back", Command.BACK, 0);
		forwardCommand = new Command("Forward", Command.OK, 1);
		detailCommand = new Command("Details", Command.OK, 1);
		backCommand2 = new Command("Back", Command.BACK, 2);
		messageBox = new TextBox("", "", 1600, TextField.ANY);
		mark = new Command("Mark several", Command.OK, 2);
		try
		{
			rs = RecordStore.openRecordStore("myfolder", true);
			numid = rs.getNumRecords();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		RecordEnumeration refrmy = null;
		try
		{
			int ifrmy = 0;
			// The arrays are sized before enumeration, and each loop pass fills one slot at ifrmy.
			name_num = new String[numid];
			mobilenos = new String[numid];
			messages = new String[numid];
			_s_date = new String[numid];
			_s_time = new String[numid];
			mlong = new long[numid];
			byte[] byteInputData = new byte[2000];
			Image newIcon = Image.createImage("/new.png");
			Image readIcon = Image.createImage("/Read.png");
			// Each record is read from an array of its own length, so a long one fits too.
			ByteArrayInputStream inputStream = new ByteArrayInputStream(byteInputData);
			DataInputStream inputDataStream = new DataInputStream(inputStream);
			comparator = new Comparator();
			// A null filter and keepUpdated false give a fixed pass over all records in Comparator
			// order.
			refrmy = rs.enumerateRecords(null, comparator, false);
			while (refrmy.hasNextElement())
			{
				int recid = refrmy.nextRecordId();
				// One id is added per appended row, in the same order, so a row index maps
				// straight to its record id.
				recordIds.addElement(new Integer(recid));
				inputDataStream = new DataInputStream(new ByteArrayInputStream(rs.getRecord(recid)));
				// Record layout: UTF number, UTF message, UTF date, UTF time, boolean read flag,
				// long; Comparator reads the same order.
				String mobileno = inputDataStream.readUTF();
				String message = inputDataStream.readUTF();
				_s_date[ifrmy] = inputDataStream.readUTF();
				_s_time[ifrmy] = inputDataStream.readUTF();

				boolean isRead = inputDataStream.readBoolean();
				mlong[ifrmy] = inputDataStream.readLong();
				mobilenos[ifrmy] = mobileno;
				messages[ifrmy] = message;
				// Every row has the same label text; only the icon shows whether the message was
				// read.
				if (isRead == true)
				{

					this.append("AutrienServer", readIcon);
				}
				else
				{

					this.append("AutrienServer", newIcon);
				}

				ifrmy++;
				inputStream.reset();
			}
			rs.closeRecordStore();
			refrmy.destroy();
			inputStream.close();
			inputDataStream.close();
		}
		catch (Exception ex)
		{
			// On any failure (a missing icon, a short record) rows appended so far stay, and the
			// store is handed to MessageStore.close.
			ex.printStackTrace();
			MessageStore.close(rs);
		}
		addCommand(backCommand);
		// With no records there is nothing to open, delete or mark, and no row to select.
		if (numid != 0)
		{
			addCommand(openCommand);
			addCommand(deleteCommand1);
			addCommand(mark);
			// index must be below the row count, or setSelectedIndex throws
			// IndexOutOfBoundsException.
			setSelectedIndex(index,bool);
		}

		this.setCommandListener(this);
	}

	public void commandAction(Command command,Displayable displayable)
	{
		// ok from the details form and the two "No" commands also land here, so leaving those
		// screens reopens the selected message.
		if (command == List.SELECT_COMMAND || command == ok || command == openCommand || command == cancelDeleteCommand2 || command == cancelDeleteCommand)
		{
			indexnum = this.getSelectedIndex();
			this.getString(indexnum);
			// The stored Integer is turned into an int through its string form.
			num = recordIds.elementAt(indexnum);
			String s = num.toString();
			recordId = Integer.parseInt(s);
			MessageStore r = new MessageStore();
			// Hands the row's stored fields and record id to MessageStore.updateOffer before the
			// text is shown.
			r.updateOffer(mobilenos[indexnum], messages[indexnum], _s_date[indexnum], _s_time[indexnum], mlong[indexnum], recordId);
			// A new TextBox is built each time; its commands come back to this listener.
			messageBox = new TextBox("AutrienServer", messages[indexnum], 1600, TextField.ANY);
			messageBox.addCommand(forwardCommand);
			messageBox.addCommand(detailCommand);
			messageBox.addCommand(deleteCommand);
			messageBox.addCommand(backCommand1);
			SecSMS.setScreen(messageBox);
			messageBox.setCommandListener(this);
		}
		else if (command == detailCommand)
		{
			// Reads indexnum from the last open, so it shows the message currently displayed.
			Form item = new Form("Details",null);
			StringItem s_item = new StringItem("\nFrom:", "");
			StringItem s_item1 = new StringItem("\nDate:", "");
			StringItem s_item2 = new StringItem("\nTime:", "");
			s_item.setText("AutrienServer");
			s_item1.setText(_s_date[indexnum]);
			s_item2.setText(_s_time[indexnum]);
			item.append(s_item);
			item.append(s_item1);
			item.append(s_item2);
			item.addCommand(ok);
			item.setCommandListener(this);
			SecSMS.setScreen(item);
		}
		else if (command == backCommand)
		{
			SecSMS.navigateTo(7, 2);
		}
		else if (command == backCommand1 || command == backCommand2)
		{
			SecSMS.navigateTo(11, indexnum);
		}
		else if (command == deleteCommand1)
		{
			// The yes and no commands come from SecSMS and are handled in the two branches below.
			ConfirmForm c_confirm = new ConfirmForm("", "Delete all messages?", SecSMS.yesCommand2, SecSMS.noCommand, this);
			SecSMS.setScreen(c_confirm);
		}
		else if (command == SecSMS.yesCommand2)
		{
			Alert alert = new Alert("", "All messages deleted", null, AlertType.INFO);
			alert.setTimeout(3000);
			try
			{
				// Removes the whole store; the next open with create set to true starts from an
				// empty store.
				RecordStore.deleteRecordStore("myfolder");
			}
			catch (RecordStoreException ex)
			{
				ex.printStackTrace();
				// If deletion fails, the alert shows the exception text instead of the success
				// message.
				alert.setString(ex.toString());
			}
			SecSMS.navigateTo(11,0);
			SecSMS.setScreen(alert);
		}
		else if (command == SecSMS.noCommand)
		{
			SecSMS.navigateTo(11, 0);
		}
		else if (command == deleteCommand)
		{
			ConfirmForm c_confirm = new ConfirmForm("", "Delete message?", SecSMS.yesCommand,cancelDeleteCommand, this);
			SecSMS.setScreen(c_confirm);
		}
		else if (command == SecSMS.yesCommand)
		{
			// Deletes the record id saved when the message was opened.
			deletemsg.deleteamsgfrmmy(recordId);
			// Selects the row before the deleted one; for example, deleting row 3 reopens at row
			// 2, and row 0 stays at 0.
			if (indexnum == 0)
			{
				SecSMS.navigateTo(11, indexnum);
			}
			else
			{
				SecSMS.navigateTo(11, indexnum - 1);
			}
		}
		else if (command == deleteCommand2)
		{
			ConfirmForm c_confirm = new ConfirmForm("", "Delete message?", SecSMS.yesCommand, cancelDeleteCommand2, this);
			SecSMS.setScreen(c_confirm);
		}
		else if (command == forwardCommand)
		{
			SecSMS.forwardmy(messages[indexnum], indexnum, indexnum);
		}
		else if (command == cancelDeleteCommand2)
		{
			// already handled by the first branch
		}
		else if (command ==mark || command == proca)
		{
			try
			{
				rs = RecordStore.openRecordStore("myfolder", true);
				numid = rs.getNumRecords();
			}
			catch (Exception e)
			{
				Alert alert = new Alert("Alert", e.toString(), null, AlertType.WARNING);
				alert.setTimeout(Alert.FOREVER);
			}

			RecordEnumeration refrmarkmy = null;
			try
			{
				exitc = new Command("Back", Command.BACK, 1);
				process = new Command("Delete Messages", Command.OK, 2);
				markall = new Command("Mark all", Command.OK, 1);
				unmarkall = new Command("UnMark all", Command.OK, 1);
				// A new MULTIPLE list is built each time, so marks from an earlier visit do not
				// carry over.
				form = new List("Offers", List.MULTIPLE);
				form.setTicker(ticker);
				int ifrmarkmy = 0;
				name_num = new String[numid];
				mobilenos = new String[numid];
				messages = new String[numid];
				_s_date = new String[numid];
				_s_time = new String[numid];
				mlong = new long[numid];
				byte[] byteInputData = new byte[2000];
				Image newIcon = Image.createImage("/new.png");
				Image readIcon = Image.createImage("/Read.png");
				ByteArrayInputStream inputStream = new ByteArrayInputStream(byteInputData);
				DataInputStream inputDataStream = new DataInputStream(inputStream);
				comparator = new Comparator();
				// Cleared and refilled so that positions in the new list map to the current record
				// ids.
				recordIds.removeAllElements();
				refrmarkmy = rs.enumerateRecords(null, comparator, false);
				while (refrmarkmy.hasNextElement())
				{
					int recid = refrmarkmy.nextRecordId();
					recordIds.addElement(new Integer(recid));
					inputDataStream = new DataInputStream(new ByteArrayInputStream(rs.getRecord(recid)));
					String mobileno = inputDataStream.readUTF();
					String message = inputDataStream.readUTF();
					_s_date[ifrmarkmy] = inputDataStream.readUTF();
					_s_time[ifrmarkmy] = inputDataStream.readUTF();

					boolean isRead = inputDataStream.readBoolean();
					mlong[ifrmarkmy] = inputDataStream.readLong();
					mobilenos[ifrmarkmy] = mobileno;
					messages[ifrmarkmy] = message;
					if (isRead == true)
					{

						form.append("AutrienServer", readIcon);
					}
					else
					{

						form.append("AutrienServer", newIcon);
					}

					ifrmarkmy++;
					inputStream.reset();
				}
				rs.closeRecordStore();
				refrmarkmy.destroy();
				inputStream.close();
				inputDataStream.close();
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
				MessageStore.close(rs);
			}
			form.addCommand(exitc);
			form.addCommand(markall);
			form.addCommand(process);
			form.setCommandListener(this);
			SecSMS.setScreen(form);
 			
		}
		else if (command == markall)
		{
			// Selects every row and swaps "Mark all" for "UnMark all"; the branch below does the
			// reverse.
			for (int x = 0; x < form.size(); x++)
			{
				form.setSelectedIndex(x, true);
				form.removeCommand(markall);
				form.addCommand(unmarkall);
			}
		}
		else if (command == unmarkall)
		{
			for (int x = 0; x < form.size(); x++)
			{
				form.setSelectedIndex(x, false);
				form.removeCommand(unmarkall);
				form.addCommand(markall);
			}
		}
		else if (command == process)
		{
			ConfirmForm c_confirm = new ConfirmForm("", "Delete marked message?", prook, proca, this);
			SecSMS.setScreen(c_confirm);
		}
		else if (command == prook)
		{
			boolean markfrd = false;
			boolean[] picks = new boolean[form.size()];
			// picks gets one flag per row, true for each marked row.
			form.getSelectedFlags(picks);
			for (int x = 0; x < picks.length; x++)
			{
				if (picks[x])
				{
					indexnum = x;					
					markfrd = true;
					// Rows map to record ids through recordIds, which is not changed by deleting,
					// so later rows still map to the right records.
					num = recordIds.elementAt(indexnum);
					String s = num.toString();
					int i1 = Integer.parseInt(s);
				      deletemsg.deleteamsgfrmmy(i1);
				}
			}
			if (markfrd)
			{
				SecSMS.navigateTo(11, 0);
			}
			else
			{
				Alert alert = new Alert("", "Mark messages first", null, AlertType.ERROR);
				alert.setTimeout(1500);
				// With nothing marked, the marking list is rebuilt through the proca branch, then
				// the alert is set as the screen.
				commandAction(proca, displayable);
				SecSMS.setScreen(alert);
			}
		}
		else if (command == exitc)
		{
			SecSMS.navigateTo(11,0);
		}
	}
	/**
	 * The multiple-choice list built by the mark branch; the command fields below it belong to
	 * that list.
	 */
	private List form;
	private Command exitc;
	private Command process;
	private Command markall;
	private Command mark;
	private Command unmarkall;

	/**
	 * Orders records by their trailing long: it skips four UTF strings and the boolean, turns each
	 * long into a decimal string, compares the strings and inverts the sign. For "200" against
	 * "150", compareTo is positive, so the method returns -1 and the first record precedes the
	 * second.
	 */
	static class Comparator implements RecordComparator
	{
		private byte[] comparatorInputData = new byte[3000];
		private ByteArrayInputStream comparatorInputStream = null;
		private DataInputStream comparatorInputDataType = null;

		public int compare(byte[] record1, byte[] record2)
		{
			String record1int = null;
			String record2int = null;

			comparatorInputStream = new ByteArrayInputStream(record1);
			comparatorInputDataType = new DataInputStream(comparatorInputStream);

			try
			{
				comparatorInputDataType.readUTF();

				comparatorInputDataType.readUTF();
				comparatorInputDataType.readUTF();
				comparatorInputDataType.readUTF();

				comparatorInputDataType.readBoolean();

				long rec1 = comparatorInputDataType.readLong();
				record1int = Long.toString(rec1);
			}
			catch (IOException ex)
			{
				ex.printStackTrace();
			}
			comparatorInputStream = new ByteArrayInputStream(record2);
			comparatorInputDataType = new DataInputStream(comparatorInputStream);
			try
			{
				comparatorInputDataType.readUTF();

				comparatorInputDataType.readUTF();
				comparatorInputDataType.readUTF();
				comparatorInputDataType.readUTF();

				comparatorInputDataType.readBoolean();

				long rec2 = comparatorInputDataType.readLong();
				record2int = Long.toString(rec2);
			}
			catch (IOException ex)
			{
				ex.printStackTrace();
			}

			int result = record1int.compareTo(record2int);
			if (result == 0)
			{
				return 0;
			}
			else if (result < 0)
			{
				return 1;
			}
			return -1;
		}
	}

}
