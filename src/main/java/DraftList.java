/*
 * Shows the drafts saved in the "drafts" record store as an implicit list, and lets the user open,
 * edit, send on, view details of, or delete them one, several or all at once. Each row is labelled
 * with a contact name when the recipient number matches one in the "Contacts" store. The
 * constructor reads both stores into parallel arrays and the recordIds vector, all indexed by list
 * row, and closes each store after reading. commandAction serves every screen this class builds:
 * edit box, details form, confirm dialogs and a multiple-choice mark list that reloads both stores
 * the same way.
 */
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Choice;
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

/**
 * Row i of this list, and of markList once built, stands for the draft whose record id is element
 * i of recordIds.
 */
public final class DraftList extends List implements CommandListener {
	
	/**
	 * Opened in the constructor and in the mark branch, and closed again once its records have
	 * been read.
	 */
	private RecordStore draftsStore = null;
	private RecordStore contactsStore = null;
	
	/**
	 * Record count of "drafts" at load time, which sizes the per-draft arrays.
	 */
	private int draftCount;
	
	private Command backCommand;
	private Command deleteCommand;
	private Command deleteAllCommand;
	private Command backFromEditCommand;
	private Command continueCommand;
	private Command openCommand;
	private Command unmarkAllCommand;
	
	/**
	 * Record id of the draft open in the edit box, used by single delete and by Continue.
	 */
	private int selectedRecordId;
	/**
	 * Scan position in the contact arrays during the name lookup, set back to 0 for each draft.
	 */
	private int matchIndex;
	
	/**
	 * Passed as the RecordComparator to enumerateRecords, so it decides the order of the rows.
	 */
	private drafts.Comparator draftFilter = null;
	/**
	 * Row of the draft opened from this list; in the mark-delete loop it ends as the last marked
	 * row.
	 */
	private int selectedIndex;
	private TextBox editBox;
	
	/**
	 * Holds Integer record ids in row order and is refilled whenever a list is rebuilt.
	 */
	private Vector recordIds = new Vector();
	private Object selectedId;
	private Ticker ticker = new Ticker(memTicker.getTicker());
	
	/**
	 * recipients, bodies, dates, times and displayNames are parallel arrays indexed by list row.
	 */
	private String [] recipients;
	private String [] bodies;
	private String [] dates;
	private String [] times;
	/**
	 * contactNames and contactNumbers hold the Contacts store in enumeration order, with name i
	 * paired with number i.
	 */
	private String [] contactNames;
	private String [] contactNumbers;
	private String [] displayNames;	
	
	private int contactCount;
	private Command detailsCommand;
	
	/**
	 * These static commands are separate objects from SecSMS.yesCommand and SecSMS.yesCommand2,
	 * which lets commandAction tell the mark-list confirmation apart from the single and
	 * delete-all confirmations.
	 */
	private static Command yesCommand = new Command("Yes", Command.OK, 1);
	private static Command noCommand = new Command("No", Command.CANCEL, 2);
	/**
	 * Passed as the selected flag to setSelectedIndex when the list opens.
	 */
	private static boolean selectOnShow = true;
	private static Command okCommand = new Command("OK", Command.OK, 1);
	/**
	 * Multiple-choice list built by Mark several, made anew on each entry.
	 */
	private List markList;
	private Command listBackCommand;
	private Command deleteMarkedCommand;
	private Command markAllCommand;
	private Command markSeveralCommand;

	/**
	 * When the list has rows, draftToSelect must be a valid item index, or setSelectedIndex
	 * throws IndexOutOfBoundsException.
	 */
	public DraftList(int draftToSelect) {				
		super("Drafts", Choice.IMPLICIT);
		this.setTicker(this.ticker);
        this.openCommand = new Command("Open", Command.OK, 1);
        new Command("Exit", Command.EXIT, 1);
        this.backCommand = new Command("Back", Command.BACK, 2);
        this.deleteCommand = new Command("Delete", Command.OK, 1);
        this.deleteAllCommand = new Command("Delete All msgs", Command.OK, 2);
        this.markSeveralCommand = new Command("Mark several", Command.OK, 2);
        this.backFromEditCommand = new Command("Back", Command.BACK, 3);
        this.continueCommand = new Command("Continue", Command.OK, 1);
        this.detailsCommand = new Command("Details", Command.OK, 1);
        // Placeholder only; a new box holding the chosen draft replaces it each time a draft is
        // opened.
        this.editBox = new TextBox("", "", 1600, TextField.ANY);
		Image image = null;
		// If the icon cannot be loaded, image stays null and rows are appended without one.
		try {
			image = Image.createImage("/Message.png");
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		
		try {
			// The true flag creates the store when it is absent, so a first run gets zero contacts
			// instead of an exception.
			this.contactsStore = RecordStore.openRecordStore("Contacts", true);				
			contactCount = contactsStore.getNumRecords();
		} catch (Exception ex) {
			ex.printStackTrace();		
		}			
		
		try {

			int r = 0;
			// If opening failed, contactCount keeps its default of 0 and these arrays are empty.
			this.contactNames = new String[contactCount];
			this.contactNumbers = new String[contactCount];
			// Shared buffer: getRecord copies each contact into it at offset 0, and dis2 reads
			// those bytes because bis2 wraps this same array, so every contact record must fit in
			// 2000 bytes.
			byte[] contactnums = new byte[2000];

			ByteArrayInputStream bis2 = new ByteArrayInputStream(contactnums);
            DataInputStream dis2 = new DataInputStream(bis2);
            RecordEnumeration re = this.contactsStore.enumerateRecords(null, null, false);

			while (re.hasNextElement()) {
				int recId = re.nextRecordId();
				contactsStore.getRecord(recId, contactnums, 0);
				// Each contact record is two UTF strings, name first and then number.
				String name = dis2.readUTF();
                String number = dis2.readUTF();
                this.contactNames[r] = name;
                this.contactNumbers[r] = number;
                r++;
                // Rewinds bis2 to offset 0, its default mark, so the next record is read from the
                // start of the buffer.
                bis2.reset();
			}
            // The store is closed once the contacts are cached, because the lookup below uses only
            // the arrays.
            contactsStore.closeRecordStore();
            re.destroy();
            bis2.close();
            dis2.close();
        } catch (Exception ex) {
        	ex.printStackTrace();
        	MessageStore.close(contactsStore);
        } 
       
      
		try {
			// Created empty when absent, giving a draft count of 0 and an empty list.
			this.draftsStore = RecordStore.openRecordStore("drafts", true);				
			this.draftCount = this.draftsStore.getNumRecords();
		} catch (Exception ex) {
			ex.printStackTrace();		
		}			
		
		try {

			int c = 0;
            this.displayNames = new String[draftCount];
            this.recipients = new String[draftCount];
			this.bodies = new String[draftCount];
            this.dates = new String[draftCount];
            this.times = new String[draftCount];
			byte[] inbox = new byte[2000];

			ByteArrayInputStream bis = new ByteArrayInputStream(inbox);
            DataInputStream dis = new DataInputStream(bis);
            draftFilter = new drafts.Comparator();
            // keepUpdated is false, so the enumeration is a snapshot of the store at this moment.
            RecordEnumeration re = draftsStore.enumerateRecords(null,
                    draftFilter, false);

			while (re.hasNextElement()) {
				int recId = re.nextRecordId();
				// The id is added just before its row is appended, keeping recordIds aligned with
				// list indices.
				this.recordIds.addElement(new Integer(recId));
                // Each draft record is four UTF strings in this order: recipient, body, date,
                // time; getRecord returns a new array for each record.
                dis = new DataInputStream(new ByteArrayInputStream(draftsStore.getRecord(recId)));
				String recipient = dis.readUTF();
                String body = dis.readUTF();
                this.dates[c] = dis.readUTF();
				this.times[c] = dis.readUTF();
				this.recipients[c] = recipient;
                this.bodies[c] = body;
				// The raw recipient number is kept as the label when no contact matches.
				String name = recipient;
				// look up the contact name, also matching numbers with or without a 3-character prefix
				matchIndex = 0;
                while (matchIndex < contactCount) {                	
                	// Numbers of equal length must match exactly; other length pairs match only in
                	// the 13 and 10 cases below, and any other pair never matches.
                	if (contactNumbers[matchIndex].length() == recipients[c].length()) {
                		if (contactNumbers[matchIndex].equals(recipients[c])) {
                			name = contactNames[matchIndex];
                			break;
                		}              		
                	}else if (contactNumbers[matchIndex].length() == 13 && recipients[c].length() == 10) {
               			String substr = contactNumbers[matchIndex].substring(3);   
               			if (substr.equals(recipients[c])) {
                			name = contactNames[matchIndex];
                			break;
                		}            		
                	}else if (contactNumbers[matchIndex].length() == 10 && recipients[c].length() == 13) {
                			if (contactNumbers[matchIndex].equals(recipients[c].substring(3))) {
                 			name = contactNames[matchIndex];
                 			break;
                		}
                	}
                	matchIndex++;
                }
                this.displayNames[c] = name;
				// The row label is the name and the body, joined by a space.
				this.append(name + " " + body, image);
				c++;
                bis.reset();
			}
            draftsStore.closeRecordStore();
            re.destroy();
            bis.close();
            dis.close();
        } catch (Exception ex) {
        	ex.printStackTrace();
        	MessageStore.close(draftsStore);
        } 
       
		// Back is added even when the list is empty.
		this.addCommand(this.backCommand);		
        // Open, delete-all and mark commands appear only when the list has rows, so they never
        // act on an empty list.
        if(this.size() != 0) {
        	this.addCommand(this.openCommand);
        	this.addCommand(this.deleteAllCommand);
        	this.addCommand(this.markSeveralCommand);
        	// The constructor javadoc gives the precondition on draftToSelect.
        	this.setSelectedIndex(draftToSelect, selectOnShow);
        }        
        
		this.setCommandListener(this);
	}

	/**
	 * Dispatches on which Command object was used; the list, edit box, details form, confirm
	 * dialogs and mark list all report here, so a command shared by two screens runs the same
	 * branch on both.
	 */
	public final void commandAction(Command c, Displayable d) {
		// OK on the details form and No on the single-delete confirm (SecSMS.noCommand) also land
		// here, reopening the draft at the current row.
		if (c == List.SELECT_COMMAND || c == openCommand || c == okCommand || c == SecSMS.noCommand) {
			
			// selectedIndex and selectedRecordId are fixed here and read later by Details, Delete
			// and Continue on the edit box.
			selectedIndex = this.getSelectedIndex();
			selectedId = recordIds.elementAt(selectedIndex);
			// The vector holds Integer objects, so the id is recovered through its string form.
			selectedRecordId = Integer.parseInt(selectedId.toString());
			// The box is titled with the display name and prefilled with the body; its text is
			// read back only by Continue.
			editBox = new TextBox(this.displayNames[selectedIndex], this.bodies[selectedIndex], 1600, TextField.ANY);
			editBox.addCommand(this.backFromEditCommand);
			editBox.addCommand(this.continueCommand);
			editBox.addCommand(this.deleteCommand);
			editBox.addCommand(this.detailsCommand);
			SecSMS.setScreen(editBox);
			editBox.setCommandListener(this);
		
		}else if (c == this.detailsCommand) {
			Form info = new Form ("Details", null);
			StringItem toInfo = new StringItem("\nTo:", "");
			StringItem dateInfo = new StringItem("\nDate:", "");
			StringItem timeInfo = new StringItem("\nTime:", "");
			// A display name equal to SecSMS.aserver is shown as "RelayHub".
			if (displayNames[selectedIndex].equals(SecSMS.aserver))
				toInfo.setText("RelayHub");
			else
				toInfo.setText(displayNames[selectedIndex]);
			dateInfo.setText(dates[selectedIndex]);
			timeInfo.setText(times[selectedIndex]);
			info.append(toInfo);
			info.append(dateInfo);
			info.append(timeInfo);
			info.addCommand(okCommand);
			info.setCommandListener(this);
			SecSMS.setScreen(info);
					
		}else if (c == this.backCommand) {
			SecSMS.navigateTo(7, 5);
			
		}else if (c == this.backFromEditCommand) {
			// Rebuilds the list through SecSMS.showDrafts with the row that was open.
			SecSMS.showDrafts(selectedIndex);
			
		}else if (c == this.deleteAllCommand) {
			// SecSMS.yesCommand2 and noCommand2 bring the answer back here apart from the
			// single-delete answers.
			ConfirmForm confirmDialog = new ConfirmForm("", "Delete all messages?", SecSMS.yesCommand2, SecSMS.noCommand2, this);
			SecSMS.setScreen(confirmDialog);		
		
		}else if (c == SecSMS.yesCommand2) {
			Alert success = new Alert("","All messages deleted",null, AlertType.INFO);
			success.setTimeout(3000); 
			try {
				// Removes the whole store; the next openRecordStore with create set to true makes
				// a new empty one, so the rebuilt list has no rows.
				RecordStore.deleteRecordStore("drafts");
			} catch (RecordStoreException e) {
				e.printStackTrace();
				success.setString(e.toString());
			}
			SecSMS.showDrafts(0);
			// The alert is shown after the list is rebuilt; on failure its text is the exception
			// instead of the success message.
			SecSMS.setScreen(success);
			
		}else if (c == SecSMS.noCommand2) {			
			SecSMS.setScreen(this);
		
		}else if (c == this.deleteCommand) {
			ConfirmForm confirmDialog = new ConfirmForm("", "Delete message?", SecSMS.yesCommand, SecSMS.noCommand, this);
			SecSMS.setScreen(confirmDialog);
					
		}else if (c == SecSMS.yesCommand) {			
			// The deleted row is gone, so the row before it is selected: deleting row 3 selects
			// row 2, and deleting row 0 asks for row 0, which the constructor skips if the list is
			// now empty.
			deletemsg.deleteamsgfrmd(selectedRecordId);
			if(selectedIndex == 0)
				SecSMS.showDrafts(selectedIndex);
			else			
				SecSMS.showDrafts(selectedIndex - 1);	
			
		}else if (c == this.continueCommand) {
			String body = this.editBox.getString();
			// Sends on the original recipient with the edited text, together with the draft's row
			// and record id.
			SecSMS.forwardd(this.recipients[selectedIndex], body, selectedIndex, selectedRecordId);
			
		} else if( c == this.markSeveralCommand || c == this.noCommand) {
			
			Image image = null;
			// Empties this implicit list; while marking, the drafts are shown in markList instead.
			this.deleteAll();
			
			try {
				image = Image.createImage("/Message.png");
			} catch (IOException ex) {
				ex.printStackTrace();
			}
			
			try {
				
				this.contactsStore = RecordStore.openRecordStore("Contacts", true);				
				contactCount = contactsStore.getNumRecords();
				
			} catch (Exception ex) {
				
				Alert alert = new Alert("Alert",ex.toString(),null, AlertType.WARNING);
        		alert.setTimeout(Alert.FOREVER); 
			}			
			
			try {
				
				int r = 0;
				// Contacts are reloaded the same way as in the constructor.
				this.contactNames = new String[contactCount];
				this.contactNumbers = new String[contactCount];
				byte[] contactnums = new byte[2000];
	     
				ByteArrayInputStream bis2 = new ByteArrayInputStream(contactnums);
	            DataInputStream dis2 = new DataInputStream(bis2);
	            RecordEnumeration re = contactsStore.enumerateRecords(null, null, false);
	            
	            while (re.hasNextElement()) {
	            	
	            	int recId = re.nextRecordId();
	                contactsStore.getRecord(recId, contactnums, 0);
	                String name = dis2.readUTF();
	                String number = dis2.readUTF();
	                contactNames[r] = name;
	                contactNumbers[r] = number;
	                r++;
	                bis2.reset();
	            }
	            contactsStore.closeRecordStore();
	            re.destroy();
	            bis2.close();
	            dis2.close();
	        } catch (Exception ex) {
	        	ex.printStackTrace();
	        	MessageStore.close(contactsStore);
	        } 
	        
			try {
				
				DraftList.this.draftsStore = RecordStore.openRecordStore("drafts", true);				
				draftCount = draftsStore.getNumRecords();
				
			} catch (Exception ex) {
				
				Alert alert = new Alert("Alert",ex.toString(),null, AlertType.WARNING);
	        	alert.setTimeout(Alert.FOREVER); 
			}			
			
			try {
	       			        	
	        	this.listBackCommand = new Command("Back", Command.BACK, 1);
	        	this.deleteMarkedCommand = new Command("Delete Messages", Command.OK, 2);
				this.markAllCommand = new Command("Mark all", Command.OK, 1);
				this.unmarkAllCommand = new Command("UnMark all", Command.OK, 1);				
				// A new list each time, so marks from an earlier visit are not kept.
				this.markList = new List("Drafts", Choice.MULTIPLE);
				this.markList.setTicker(ticker);
				
				int ifrmarkd = 0;
	            this.displayNames = new String[draftCount];
	            this.recipients = new String[draftCount];
				this.bodies = new String[draftCount];
	            this.dates = new String[draftCount];
	            this.times = new String[draftCount];
				byte[] inbox = new byte[2000];
	     
				ByteArrayInputStream bis = new ByteArrayInputStream(inbox);
	            DataInputStream dis = new DataInputStream(bis);
	            draftFilter = new drafts.Comparator();
	            // Cleared before refilling so element i matches row i of markList and not a row of
	            // the earlier list.
	            this.recordIds.removeAllElements();
	            RecordEnumeration re = draftsStore.enumerateRecords(null,
	                    draftFilter, false);
	         
	            while (re.hasNextElement()) {
	            	
	            	int recId = re.nextRecordId();
	            	
	            	this.recordIds.addElement(new Integer(recId));
	            	
	             	dis = new DataInputStream(new ByteArrayInputStream(draftsStore.getRecord(recId)));
	                String recipient = dis.readUTF();
	                String body = dis.readUTF();
	                this.dates[ifrmarkd] = dis.readUTF();
	                this.times[ifrmarkd] = dis.readUTF();
					this.recipients[ifrmarkd] = recipient;
	                this.bodies[ifrmarkd] = body;
					String name = recipient;
					matchIndex = 0;
	                // Same contact lookup as in the constructor.
	                while (matchIndex < contactCount) {
	                	
	                	if (contactNumbers[matchIndex].length() == recipients[ifrmarkd].length()) {
	                		
	                		if (contactNumbers[matchIndex].equals(recipients[ifrmarkd])) {
	                			
	                			name = contactNames[matchIndex];
	                			break;
	                		}
	                		
	                	}else if (contactNumbers[matchIndex].length() == 13 && recipients[ifrmarkd].length() == 10) {
	                		
	                		String substr = contactNumbers[matchIndex].substring(3);
	                		
	                		if (substr.equals(recipients[ifrmarkd])) {
	                			
	                			name = contactNames[matchIndex];
	                			break;
	                		}
	                		
	                	} else if (contactNumbers[matchIndex].length() == 10 && recipients[ifrmarkd].length() == 13) {
	                		
	                		if (contactNumbers[matchIndex].equals(recipients[ifrmarkd].substring(3))) {
	                			
	                			name = contactNames[matchIndex];
	                			break;
	                		}
	                	}
	                	matchIndex++;
	                }
	                this.displayNames[ifrmarkd] = name;	                
					this.markList.append(name + " " + body, image);
					ifrmarkd++;
	                bis.reset();
	            }
	            this.draftsStore.closeRecordStore();
	            re.destroy();
	            bis.close();
	            dis.close();
	        } catch (Exception ex) {
	        	ex.printStackTrace();
	        	MessageStore.close(this.draftsStore);
	        } 
			
			// These commands are added even if loading failed and the list is empty.
			this.markList.addCommand(this.listBackCommand);
			this.markList.addCommand(this.markAllCommand);
			this.markList.addCommand(this.deleteMarkedCommand);
			this.markList.setCommandListener(this);
			SecSMS.setScreen(markList);
			
		} else if( c == this.markAllCommand) {
			
			// Swapping the command on every pass gives the same result as swapping once; on an
			// empty list the loop never runs and Mark all stays.
			for (int i = 0; i < markList.size(); i++) {
				
				markList.setSelectedIndex(i, true);
				markList.removeCommand(markAllCommand);
				markList.addCommand(unmarkAllCommand);
			}			
		} else if (c == this.unmarkAllCommand) {
			
			// Mirror of Mark all; on an empty list UnMark all stays.
			for (int i = 0; i < markList.size(); i++) {
				
				markList.setSelectedIndex(i, false);
				markList.removeCommand(unmarkAllCommand);
				markList.addCommand(markAllCommand);
			}
			
		} else if ( c == this.deleteMarkedCommand) {
			
		  // This class's own static yes and no commands let the answer be told apart from SecSMS's
		  // confirm commands.
		  ConfirmForm confirmDialog = new ConfirmForm("", "Delete marked messages?", yesCommand, noCommand, this);
		  SecSMS.setScreen(confirmDialog);

		} else if (c == this.yesCommand) {
			
			boolean isAnySelected = false;
			// flags[i] is true when row i of markList is marked.
			boolean[] flags = new boolean[markList.size()];
			markList.getSelectedFlags(flags);
			for (int i = 0; i < flags.length; i++) {
				
				if (flags[i]) {
					
					// Ids come from recordIds, filled when the list was built, so deleting one
					// record does not shift the ids of the others.
					selectedIndex = i;
					isAnySelected = true;				
					selectedId = recordIds.elementAt(selectedIndex);			
					String idStr = selectedId.toString();
					int id = Integer.parseInt(idStr);
					deletemsg.deleteamsgfrmd(id);
				}				
			}			
			// With nothing marked, an error alert is set and the noCommand branch rebuilds the
			// mark list.
			if (isAnySelected == false) {
				
				Alert alert = new Alert("","Mark messages first",null, AlertType.ERROR);
		        alert.setTimeout(1500);  
		      	SecSMS.setScreen(alert);
		      	this.commandAction(this.noCommand, d);
		      	
			} else {
				
				// After the marked drafts are deleted, the list is rebuilt with its first row
				// selected.
				SecSMS.showDrafts(0);  
			}			
		} else if (c == this.listBackCommand) {
			
			SecSMS.showDrafts(0);
		}   
	}
}
