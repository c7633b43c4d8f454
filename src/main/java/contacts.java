/*
 * Lists the phone's saved contacts and lets the user view, edit, add and delete them. The
 * constructor reads every record of the "Contacts" record store, sorted by name through the inner
 * comparator, into parallel arrays of names and numbers and a vector of record ids that share the
 * list's row order. All screens built here register this object as their listener, so
 * commandAction handles every button press by comparing the command against the shared fields.
 * Saves, deletes and screen changes are handed to the SecSMS, MessageStore and deletemsg calls,
 * which then navigate back to a freshly built list.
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
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;
import javax.microedition.lcdui.Ticker;
import javax.microedition.rms.RecordComparator;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public class contacts extends List implements CommandListener{
	
	TextField nameField;
	TextField numberField;
	Command selectCommand;
	Command addContactCommand;
	RecordStore recordStore = null;
	RecordEnumeration recordEnum = null;
	private int numid;
	Command exitCommand;
	Command backCommand;
	Command deleteCommand;
	Command deleteCommand1;
	Command backCommand1;
	Command replyCommand;
	Command decryptCommand;
	Command forwardCommand;
	int recordId;
	private int indexnum;
	private List markList;
	private Command backMarkCommand;
	private Command deleteMarkedCommand;
	private Command markAllCommand;
	private Command markSeveralCommand;
	static String decmessage;
	private TextBox messageBox;
	/**
	 * Holds the record id of each row as an Integer, in the same order as the list, so a selected
	 * index can be turned back into a record id.
	 */
	Vector recordIds = new Vector();
	private Object recordKey;
	/**
	 * Parallel to recordIds: names[i] and numbers[i] belong to row i; sized one more than the
	 * record count read at load time.
	 */
	String[] names;
	String[] numbers;
	private static Command about;
	private static Command exit;
	/**
	 * Static so a ConfirmForm can hand them back and commandAction can match them by identity;
	 * "No" (proca) rebuilds the mark list rather than leaving it.
	 */
	public static Command prook = new Command("Yes", Command.OK, 1);
	public static Command proca = new Command("No", Command.CANCEL, 2);
	Ticker ticker = new Ticker(memTicker.getTicker());
	private Command saveNewCommand;
	private Command saveCreateCommand;
	private Command cancelCommand;
	/**
	 * Pressing this "No" on the single-delete confirmation is routed like a select, which reopens
	 * the contact form of the still-selected row.
	 */
	public static Command cancelDeleteCommand = new Command("No", Command.CANCEL, 2);
	private Command backNewCommand;
	private Command backCreateCommand;
	private TextField editNameField;
	private TextField editNumberField;
	private static Command editCommand;
	private Comparator comparator = null;
	private static Command editBackCommand;
	private Command saveCommand;
	private static boolean bool = true;
	private Command unmarkAllCommand;

	/**
	 * index is the row to preselect once the list is filled.
	 */
	public contacts(int index)
	{
		
		super("Contacts",List.IMPLICIT);
		setTicker(ticker);
		
       	editCommand = new Command("Edit", Command.OK, 1);
	    editBackCommand = new Command("Back", Command.BACK, 1);
		addContactCommand = new Command("Add", Command.OK, 1);
		exitCommand = new Command("Exit", Command.EXIT, 1);
		backCommand = new Command("Back", Command.BACK, 2);
		deleteCommand = new Command("Delete", Command.OK, 1);
		deleteCommand1 = new Command("Delete All contacts", Command.OK, 2);
		backCommand1 = new Command("Back", Command.BACK, 0);
		saveCommand = new Command("Save", Command.OK, 1);
		markSeveralCommand = new Command("Mark several",Command.OK,2);
		try
		{
			// Passing true creates the store if it does not exist yet, so a first run shows an
			// empty list instead of failing.
			recordStore = RecordStore.openRecordStore("Contacts", true);        
			numid = recordStore.getNumRecords();        
		}
		catch (Exception e1ex) {  
			e1ex.printStackTrace();
		}
		RecordEnumeration refrc = null;
		try
		{
			int ifrc = 0;
			
			names = new String[numid + 1];
			numbers = new String[numid + 1]; 
			// Each record must fit in this 2000-byte buffer, because getRecord copies it in at
			// offset 0 and the stream reads from that same array.
			byte[] byteInputData = new byte[2000];
			Image contactIcon = Image.createImage("/contact.png");
			ByteArrayInputStream inputStream = new ByteArrayInputStream(byteInputData);
			DataInputStream inputDataStream = new DataInputStream(inputStream);
			comparator = new Comparator();
			// A null filter takes all records; keepUpdated false gives a snapshot, which is enough
			// because the list is rebuilt after every change.
			refrc = recordStore.enumerateRecords(null, comparator, false);  


			while ( refrc.hasNextElement() ) 
			{ 
				int recid = refrc.nextRecordId(); 
				recordIds.addElement(new Integer(recid)); 
				recordStore.getRecord(recid, byteInputData, 0); 


				// Records are two UTF strings, name then number, so they must be read in this
				// order.
				String name = inputDataStream.readUTF();
				String number = inputDataStream.readUTF();

				names[ifrc] = name;
				numbers[ifrc] = number;
				append(name, contactIcon);

				ifrc++;      
				// Rewinds the stream to the buffer start, since the next record is copied over the
				// same bytes from offset 0.
				inputStream.reset();

			}
			recordStore.closeRecordStore(); 
			refrc.destroy();
			inputStream.close();
			inputDataStream.close();
		}
		catch (Exception ex)
		{    
			ex.printStackTrace();
			MessageStore.close(recordStore);
		}
		addCommand(backCommand);
		addCommand(addContactCommand);
		// Row-based commands are only added when records exist; selecting an index in an empty
		// list would throw.
		if(numid != 0)
		{
			addCommand(editCommand);
			addCommand(deleteCommand1);
			addCommand(markSeveralCommand);
			setSelectedIndex(index, bool);
		}
		setCommandListener(this);

	}    
	public void commandAction(Command command, Displayable displayable)
	{

		// Selecting a row, Edit, and declining a single delete all lead to the same edit form for
		// the selected row.
		if(command == List.SELECT_COMMAND || command == editCommand || command == cancelDeleteCommand)
		{
			
		indexnum = getSelectedIndex();
		getString(indexnum);
		// The vector stores Integers, so the id is recovered via its string form and parseInt.
		recordKey = recordIds.elementAt(indexnum);
		String s = recordKey.toString();
		recordId = Integer.parseInt(s);
		Form f = new Form("Contact");
	    editNameField = new TextField("Name:", null, 25, TextField.ANY);
		editNumberField = new TextField("Number:", null, 20, TextField.PHONENUMBER);
		editNameField.setString(names[indexnum]);
		editNumberField.setString(numbers[indexnum]);
		f.setCommandListener(this);
		f.append(editNameField);
		f.append(editNumberField);
		f.addCommand(editBackCommand);
		f.addCommand(saveCommand);
		f.addCommand(deleteCommand);
		f.setCommandListener(this);
		SecSMS.setScreen(f);
		}
		else if(command == addContactCommand)
		{
			Form formfrs = new Form("New Contact:");
			nameField = new TextField("Name:",null,25,TextField.ANY);
			numberField = new TextField("Number:", null, 20, TextField.PHONENUMBER);
			saveNewCommand = new Command("Save",Command.OK,1);
			backNewCommand = new Command("Back",Command.BACK,1);
			formfrs.append(nameField);
			formfrs.append(numberField);
			formfrs.setCommandListener(this);
			formfrs.addCommand(saveNewCommand);
			formfrs.addCommand(backNewCommand);
			SecSMS.setScreen(formfrs);
		}   
		else if(command == backNewCommand || command == backCreateCommand)
		{
			SecSMS.navigateTo(9,0);
		}
		else if(command == saveNewCommand || command == saveCreateCommand)
		{
			// Both fields must contain text; otherwise a two-second warning is shown and nothing
			// is saved.
			if(nameField.size() != 0 && numberField.size() != 0)
			{
				String s = nameField.getString();
				String s1 = numberField.getString();
				// saveCreateCommand shares this branch, so a contact started from createcontact is
				// saved the same way.
				SecSMS.saveContact(s,s1);
			}

			else
			{
				Alert alert = new Alert("WARNING", "Name and Number cannot be empty", null, AlertType.WARNING);
				alert.setTimeout(2000); 
				SecSMS.setScreen(alert);	
			}
		}
		else if(command == deleteCommand1)
		{
			ConfirmForm c_confirm = new ConfirmForm("", "Delete all Contacts?",SecSMS.yesCommand2, SecSMS.noCommand, this);

			SecSMS.setScreen(c_confirm);
		}

		else if(command == SecSMS.yesCommand2)
		{
			Alert alert = new Alert("Alert", "All contacts deleted", null, AlertType.INFO);
			alert.setTimeout(2000);         
			try{
				// Removes the whole store at once; on failure the alert shows the exception text
				// instead of the success message.
				RecordStore.deleteRecordStore("Contacts");}
			catch(RecordStoreException ex)
			{
				ex.printStackTrace();
				alert.setString(ex.toString());
			}

			// The alert is requested after navigating so it is the last screen set.
			SecSMS.navigateTo(9,0);
			SecSMS.setScreen(alert);
		}

		else if(command == SecSMS.noCommand)
		{
			SecSMS.navigateTo(9,0);
		}

		else if(command == deleteCommand)
		{
			ConfirmForm c_confirm = new ConfirmForm("", "Delete Contact?", SecSMS.yesCommand,cancelDeleteCommand, this);
			SecSMS.setScreen(c_confirm);
		}

		else if(command == SecSMS.yesCommand)
		{
			// After deleting, the row above is selected so the index stays inside the shorter
			// list; deleting row 3 selects row 2, deleting row 0 stays at 0.
			deletemsg.deleteamsgfrmc(recordId);
			if(indexnum == 0)
			{
			SecSMS.navigateTo(9, 0);
			}
			else
			{
			SecSMS.navigateTo(9, indexnum-1);
			}
		}

		else if(command == saveCommand)
		{
			// Same non-empty rule as for new contacts; the update targets recordId saved when the
			// form was opened.
			if(editNameField.size() != 0 && editNumberField.size() != 0)
			{
				MessageStore store = new MessageStore();
				store.updateContact(editNameField.getString(), editNumberField.getString(), recordId);
				SecSMS.navigateTo(9,indexnum);
			}	
			else
			{
				Alert alert = new Alert("WARNING", "Name and Number cannot be empty", null, AlertType.WARNING);
				alert.setTimeout(2000); 
				SecSMS.setScreen(alert);	
			}
		}
		else if(command == editBackCommand)
		{

			SecSMS.navigateTo(9,indexnum);
		}
		else if(command == backCommand)
		{
			SecSMS.navigateTo(7,7);
		}

		else if(command == markSeveralCommand || command == proca)
		{
			try
			{
				recordStore = RecordStore.openRecordStore("Contacts", true);        
				numid = recordStore.getNumRecords(); 

			}
			catch (Exception e1ex) 
			{  
				Alert alert = new Alert("Alert", e1ex.toString(), null, AlertType.WARNING);
				alert.setTimeout(Alert.FOREVER); 
			}
			RecordEnumeration refrmarkc = null;
			try
			{
				int ifrmarkc = 0;
				backMarkCommand = new Command("Back", Command.BACK, 1);
				deleteMarkedCommand = new Command("Delete Contacts", Command.OK, 2);
				markAllCommand = new Command("Mark all", Command.OK, 1);
				unmarkAllCommand = new Command("UnMark all", Command.OK, 1);
				markList = new List("Contacts", List.MULTIPLE);
				markList.setTicker(ticker);
				names = new String[numid + 1];
				numbers = new String[numid + 1]; 
				byte[] byteInputData = new byte[2000];
				Image contactIcon = Image.createImage("/contact.png");
				ByteArrayInputStream inputStream = new ByteArrayInputStream(byteInputData);
				DataInputStream inputDataStream = new DataInputStream(inputStream);
				comparator = new Comparator();
				// Cleared before refilling so that row x of markList matches recordIds element x.
				recordIds.removeAllElements();
				refrmarkc = recordStore.enumerateRecords(null, comparator, false);  


				while ( refrmarkc.hasNextElement() ) 
				{ 
					int recid = refrmarkc.nextRecordId(); 
					recordIds.addElement(new Integer(recid)); 
					recordStore.getRecord(recid, byteInputData, 0); 


					String name = inputDataStream.readUTF();
					String number = inputDataStream.readUTF();

					names[ifrmarkc] = name;
					numbers[ifrmarkc] = number;
					markList.append(name, contactIcon);

					ifrmarkc++;      
					inputStream.reset();

				}
				recordStore.closeRecordStore(); 
				refrmarkc.destroy();
				inputStream.close();
				inputDataStream.close();
			}
			catch (Exception ex)
			{    
				ex.printStackTrace();
				MessageStore.close(recordStore);
			}
			markList.addCommand(backMarkCommand);
			markList.addCommand(markAllCommand);
			markList.addCommand(deleteMarkedCommand);
			markList.setCommandListener(this);
			SecSMS.setScreen(markList);
		}
		else if(command == markAllCommand)
		{
			// Swaps "Mark all" for "UnMark all"; with an empty list the loop never runs and the
			// command stays unchanged.
			for(int x = 0; x < markList.size(); x++)
			{
				markList.setSelectedIndex(x,true);
				markList.removeCommand(markAllCommand);
				markList.addCommand(unmarkAllCommand);
			}

		}
		else if(command == unmarkAllCommand)
		{
			for(int x = 0; x < markList.size(); x++)
			{
				markList.setSelectedIndex(x,false);
				markList.removeCommand(unmarkAllCommand);
				markList.addCommand(markAllCommand);
			}
			
		}
		else if(command == deleteMarkedCommand)
		{
			ConfirmForm c_confirm = new ConfirmForm("", "Delete marked contacts?",prook, proca, this);
			SecSMS.setScreen(c_confirm);
		}
		
		else if(command == prook)
		{
			boolean markfrd = false;
			// picks[x] is true for each checked row; its record id comes from recordIds at the
			// same position.
			boolean[] picks = new boolean[markList.size()];
			markList.getSelectedFlags(picks);
			for ( int x = 0; x < picks.length; x++)
			{
				if(picks[x] == true)
				{
					// indexnum ends as the last marked row; each marked record is deleted one by
					// one.
					indexnum = x;
					markfrd = true;
					recordKey = recordIds.elementAt(indexnum);
					String s = recordKey.toString();
					int i = Integer.parseInt(s);
					deletemsg.deleteamsgfrmc(i);
				}
			}
			
			// With no row marked, the mark list is rebuilt through the proca branch and an error
			// alert is shown over it.
			if(markfrd == true)
			{
				SecSMS.navigateTo(9,0);
			}
			else
			{
				Alert alert = new Alert("", "Mark Contacts first", null, AlertType.ERROR);
				alert.setTimeout(1500); 
				this.commandAction(proca, displayable);
				SecSMS.setScreen(alert);
			}
		}
		else if(command == backMarkCommand)
		{
			SecSMS.navigateTo(9,0);
		}
		
}

	/**
	 * Opens the new-contact form with the number field prefilled from i_num, using its own Save
	 * and Back commands that commandAction treats like the add form's.
	 */
	public void createcontact(String i_num)
	{
	
		
		Form formfrcnew = new Form("New Contact:");
		nameField = new TextField("Name:",null,25,TextField.ANY);
		numberField = new TextField("Number:", null, 20, TextField.PHONENUMBER);
		saveCreateCommand = new Command("Save",Command.OK,1);
		backCreateCommand = new Command("Back",Command.BACK,1);
		numberField.setString(i_num);
		formfrcnew.append(nameField);
		formfrcnew.append(numberField);
		formfrcnew.setCommandListener(this);
		formfrcnew.addCommand(saveCreateCommand);
		formfrcnew.addCommand(backCreateCommand);
		SecSMS.setScreen(formfrcnew);
	}

	/**
	 * Orders records by the first UTF string, the name, using String.compareTo, which compares
	 * character codes; "Zoe" therefore comes before "adam" because uppercase letters have lower
	 * codes.
	 */
	class Comparator implements RecordComparator
	{
		
		private byte[] comparatorInputData = new byte[3000];  
		private ByteArrayInputStream comparatorInputStream = null;    
		private DataInputStream comparatorInputDataType = null;       

		public int compare(byte[] record1, byte[] record2)
		{

			String record1int = null;
			String record2int = null;

			// Only the first string of each record is read; the number is ignored for sorting.
			comparatorInputStream = new ByteArrayInputStream(record1);
			comparatorInputDataType = new DataInputStream(comparatorInputStream);
			try
			{
				record1int = comparatorInputDataType.readUTF();
			}
			catch (IOException ex)
			{
				ex.printStackTrace();
			}
			comparatorInputStream = new ByteArrayInputStream(record2);
			comparatorInputDataType = new DataInputStream(comparatorInputStream);
			try
			{
				record2int = comparatorInputDataType.readUTF();
			}
			catch (IOException ex)
			{
				ex.printStackTrace();    
			}

			// compareTo returns zero, a positive or a negative number, which is mapped onto the
			// EQUIVALENT, FOLLOWS and PRECEDES constants.
			int result = record1int.compareTo(record2int);
			if (result == RecordComparator.EQUIVALENT)
			{
				return RecordComparator.EQUIVALENT;
			}
			else if (result > 0)
			{
				return RecordComparator.FOLLOWS;
			}
			else
			{
				return RecordComparator.PRECEDES;
			}


		}
	}



	}
