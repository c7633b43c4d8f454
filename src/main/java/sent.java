/*
 * Lists sent-message records from the "sent" record store as an implicit list, labelling each
 * entry with a contact name when its number matches a record in the "Contacts" store. The
 * constructor reads all contacts into names/numbers first, then reads sent records in Comparator
 * order into parallel arrays indexed by list position, with recordIds mapping each position back
 * to its record id. commandAction then works on those arrays through indexnum: opening a message
 * sets indexnum and recordId, and the detail, save, delete, forward and move branches rely on
 * them. "Mark several" rebuilds the same data into a multiple-choice list for bulk delete or move.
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
import javax.microedition.lcdui.Gauge;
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

/**
 * The list itself is the main screen, and the object is also the listener for every screen it
 * builds, so commandAction tells screens apart only by which Command instance arrives.
 */
public class sent extends List implements CommandListener
 {
   	/**
   	 * rs holds the "sent" store and rs1 the "Contacts" store; each is opened, read and closed
   	 * within one load pass.
   	 */
   	RecordStore rs = null,rs1 = null;
	/**
	 * Record counts taken before enumeration; they size the arrays, so each record read must fit
	 * within them.
	 */
	private int numid,numid1;
	Command exitCommand,backCommand,deleteCommand,deleteCommand1,backCommand1,forwardCommand,moveCommand1,moveCommand3,openCommand;
    /**
     * recordId is the store id of the message opened last; contactIndex is the loop cursor for the
     * contact match.
     */
    int recordId,contactIndex;
    /**
     * List position of the message being acted on; set when a message is opened or while walking
     * the marked flags.
     */
    private int indexnum;
    private Alert movingAlert;
    private TextBox messageBox;
  	/**
  	 * Position i holds the record id of list entry i; it must be filled in the same order as the
  	 * appends so deletes hit the right record.
  	 */
  	Vector recordIds = new Vector();
    /**
     * Passed to setSelectedIndex; since it is true, the constructor selects the entry at the
     * requested index.
     */
    private static boolean bool = true;
	private Object num;
    private static Command ch_pass,backSaveCommand,saveContactCommand;
    private static TextField t_pass,nameField,numberField;
	public static Command ok = new Command("OK",Command.OK,1);
	public static Command prook = new Command("Yes",Command.OK,1);
	public static Command proca = new Command("No",Command.CANCEL,2);
  	Ticker ticker = new Ticker(memTicker.getTicker());
    private List form;
    private Command exitc,process,markall,mark,unmarkall;
    /**
     * Parallel arrays by list position: name_num keeps the label (contact name or raw number) and
     * the rest keep the stored record fields.
     */
    String mobilenos[],messages[],_s_date[],_s_time[],names[],numbers[],name_num[];
    private Command detailCommand,saveCommand;
   	private Comparator comparator =null;
	/**
	 * Static, so the values read by the last constructor stay visible to later instances; the
	 * marking pass does not refill it.
	 */
	private static long[] mlong; 
    private String decmessage;
          /**
           * index is the entry to preselect, typically the one the caller was on before rebuilding
           * this screen.
           */
          public sent(int index)
            {
              super("Sent Messages" , List.IMPLICIT);
              setTicker(ticker);
          	  openCommand = new Command("Open",Command.OK,1);
              exitCommand = new Command("Exit",Command.EXIT,1);
              backCommand = new Command("Back",Command.BACK,2);
              deleteCommand = new Command("Delete", Command.OK,1);
              deleteCommand1 = new Command("Delete All msgs", Command.OK,2);
              backCommand1 = new Command("Back",Command.BACK,3);
              forwardCommand = new Command("Forward",Command.OK,1);
              detailCommand = new Command("Details", Command.OK, 1);
  			  // Placeholder only; each open replaces it with a TextBox titled for the chosen
  			  // message.
  			  messageBox = new TextBox("","",1600,TextField.ANY);
              mark = new Command("Mark several",Command.OK, 2);
		      moveCommand1 = new Command("Move to Friends",Command.OK, 3);
          // Opening with create=true means a missing store is made empty, giving numid1 = 0 rather
          // than an exception.
          try{
			        rs1 = RecordStore.openRecordStore("Contacts",true);
    		        numid1 = rs1.getNumRecords();
		    	}catch(Exception e){e.printStackTrace();}
                RecordEnumeration re1frcontacts = null;
		         try
                {
                    // Counts contacts read so far and is the write position into names and
                    // numbers.
                    int ifrcontacts = 0;
                    names = new String[numid1];
                    numbers = new String[numid1];
                    // One shared 2000-byte buffer: getRecord copies each record into it and the
                    // stream is reset after reading, so every record must fit in 2000 bytes.
                    byte[] byteInputData = new byte[2000];
                    ByteArrayInputStream inputStream = new ByteArrayInputStream(byteInputData);
                    DataInputStream inputDataStream = new DataInputStream(inputStream);
                   	// No filter or comparator, so contacts come in the store's own order; only the
                   	// first match wins later.
                   	re1frcontacts = rs1.enumerateRecords(null,null,false);
     				while(re1frcontacts.hasNextElement())
                    {
	       			int recid1 = re1frcontacts.nextRecordId();
		        	// Each contact record is two UTF strings: name, then number.
		        	rs1.getRecord(recid1,byteInputData,0);
    		    	String contactName = inputDataStream.readUTF();
        			String contactNumber = inputDataStream.readUTF();
		        	names[ifrcontacts] = contactName;
                    numbers[ifrcontacts] = contactNumber;
		        	ifrcontacts++;
         			// Rewinds the stream to the start of byteInputData so the next record's bytes
         			// are read from offset 0.
         			inputStream.reset();
		        }
                
		        rs1.closeRecordStore();
                re1frcontacts.destroy();
        		inputStream.close();
		        inputDataStream.close();
                }catch(Exception ex){ex.printStackTrace(); MessageStore.close(rs1);}
                    
                
          // Same create-if-missing open as for contacts; an empty store gives numid = 0 and no
          // list entries.
          try{

		        rs = RecordStore.openRecordStore("sent",true);
		    	numid = rs.getNumRecords();
		    }catch(Exception e){e.printStackTrace();}
            RecordEnumeration refrsent = null;
	        try
                {
                    int ifrsent = 0;
                    String n_num=null;
                    // All arrays are sized to the record count read before enumeration, one slot
                    // per sent record.
                    name_num = new String[numid];
                    mobilenos = new String[numid];
                    messages = new String[numid];
                    _s_date = new String[numid];
                    _s_time = new String[numid];
                   mlong = new long[numid];
                    byte[] byteInputData = new byte[2000];
                    // Icon loaded once from the jar resources and reused for every entry; if it
                    // fails, the catch below ends loading.
                    Image messageIcon =  Image.createImage( "/Message.png" );
                    ByteArrayInputStream inputStream = new ByteArrayInputStream(byteInputData);
        			DataInputStream inputDataStream = new DataInputStream(inputStream);
          comparator = new Comparator();
    			// Enumeration is sorted by Comparator, so list position order is the comparator
    			// order, not the record-id order.
    			refrsent = rs.enumerateRecords(null,comparator,false);
     			while(refrsent.hasNextElement())
			    {
			       int recid = refrsent.nextRecordId();
			       // Record id is stored before parsing, keeping recordIds aligned with the arrays
			       // and the list entries.
			       recordIds.addElement(new Integer(recid));
			       // Unlike the contact loop, each sent record gets a fresh stream over its own
			       // bytes, so no size limit from the shared buffer applies here.
			       inputDataStream = new DataInputStream(new ByteArrayInputStream(rs.getRecord(recid)));
                   String mobileno = inputDataStream.readUTF();
			       String message = inputDataStream.readUTF();
                   _s_date[ifrsent] = inputDataStream.readUTF();
    		       _s_time[ifrsent] = inputDataStream.readUTF();
                   // Sent record layout: number, text, date and time as UTF strings, then a long,
                   // the same long Comparator sorts by.
                   mlong[ifrsent] = inputDataStream.readLong();
			          mobilenos[ifrsent] = mobileno;
			          messages[ifrsent] = message;
                      n_num = mobileno;
                      // The label starts as the raw number and is only replaced when a contact
                      // matches.
                      contactIndex= 0;
                      
                // match the number against contacts, with or without a 3-character country prefix
                while( contactIndex < numid1)
                   {
                       
                        // Equal lengths need an exact match; the two branches below cover a
                        // 13-character number against a 10-character one, comparing only the
                        // characters after the first 3.
                        if (numbers[contactIndex].length() == mobilenos[ifrsent].length())
                        {
                            
                            
                        if (numbers[contactIndex].equals(mobilenos[ifrsent]))
                            { 
                               n_num = names[contactIndex];
                                
                                break;
                            }
                        }
                        else if (numbers[contactIndex].length() == 13 && mobilenos[ifrsent].length() == 10)
                        {
                        // Stored contact is 13 characters and the sent number 10: the contact's
                        // last 10 characters must equal the sent number.
                        if (numbers[contactIndex].substring(3).equals(mobilenos[ifrsent]))
                            {   
                             
                               n_num = names[contactIndex];
                                
                                break;
                            }
                        }
                        else if (numbers[contactIndex].length() == 10 && mobilenos[ifrsent].length() == 13)
                        {  
                           // Reverse case: the sent number's last 10 characters must equal a
                           // 10-character contact number.
                           if (numbers[contactIndex].equals(mobilenos[ifrsent].substring(3)))
                            {
                                
                               n_num = names[contactIndex];
                                
                                break;
                            }
                        }                          
                         
                      contactIndex++;
                     }
                     // name_num keeps the matched label, which later decides the title, the Save
                     // option and the details text.
                     name_num[ifrsent] = n_num;
              // A label equal to SecSMS.aserver is shown as "RelayServer" instead of its stored
              // value.
              if(n_num.equals(SecSMS.aserver))
                  {
                      append("RelayServer",messageIcon);
                   
                  }
                else
                    {
                        append(n_num,messageIcon);
                        
                    }
			        // Advances only after a record is fully read and appended, keeping arrays,
			        // recordIds and list entries in step.
			        ifrsent++;
		         inputStream.reset();
                   }
		        rs.closeRecordStore();
                refrsent.destroy();
        		inputStream.close();
		        inputDataStream.close();
                }catch(Exception ex){ex.printStackTrace(); MessageStore.close(rs);}
              addCommand(backCommand);
               // With no sent records, only Back is added, so open, delete-all and mark are
               // unreachable on an empty list.
               if( numid!=0)
                {
                    addCommand(openCommand);
                    addCommand(deleteCommand1);
                    addCommand(mark);
                  // index must be below the entry count here, or setSelectedIndex throws.
                  setSelectedIndex(index,bool);
              }
              setCommandListener(this);
            }
        /**
         * Every screen created here registers this object, so one method routes commands from the
         * list, message box, details, save form, confirm forms and marking list.
         */
        public void commandAction(Command command,Displayable displayable)
         {
             // OK from details, the "no" of the delete confirmation and Back from the save form
             // all come back here, reopening the message at the current selection.
             if(command==List.SELECT_COMMAND || command==openCommand || command==ok || command==SecSMS.noCommand || command==backSaveCommand)
              {
                  // getSelectedIndex gives -1 on an empty list, but the open commands are only
                  // added when records exist.
                  indexnum = getSelectedIndex();
                  this.getString(indexnum);
                  // Converts the stored Integer back to an int record id via its string form;
                  // delete and move act on this id.
                  num = recordIds.elementAt(indexnum);
	              String s = num.toString();
	              recordId = Integer.parseInt(s);
                  // The box is recreated each time so its title matches the chosen message; the
                  // text is capped at 1600 characters.
                  if(name_num[indexnum].equals(SecSMS.aserver))
                  {
                    messageBox = new TextBox("RelayServer",messages[indexnum],1600,TextField.ANY);
                  }
                  else
                  {
                      messageBox = new TextBox(name_num[indexnum],messages[indexnum],1600,TextField.ANY);
                      
                  }
                  messageBox.addCommand(backCommand1);
                  messageBox.addCommand(forwardCommand);
                  // Save is offered only when the label starts with "+" or "9" and is not the
                  // aserver value, so contacts whose labels start otherwise get no Save option.
                  if((name_num[indexnum].startsWith("+")|| name_num[indexnum].startsWith("9")) && !name_num[indexnum].equals(SecSMS.aserver))
                  {
                      saveCommand = new Command("Save "+name_num[indexnum],Command.OK,1);
                      messageBox.addCommand(saveCommand);
                  }
                  
                  messageBox.addCommand(deleteCommand);
                  messageBox.addCommand(detailCommand);
                  messageBox.addCommand(moveCommand1); 
                  SecSMS.setScreen(messageBox);
                  messageBox.setCommandListener(this);
              }
            else if(command==detailCommand)
             {                
                  // Details shows the label plus the stored date and time for indexnum; its OK
                  // command reopens the message through the first branch.
                  Form details = new Form("Details",null);
                 StringItem s_item = new StringItem("\nTo:","");
                 StringItem s_item1 = new StringItem("\nDate:","");
                 StringItem s_item2 = new StringItem("\nTime:","");
                 // Same aserver substitution as in the list, so details never show the raw aserver
                 // value.
                 if(name_num[indexnum].equals(SecSMS.aserver))
                  {
                      s_item.setText("RelayServer");
                  }
                 else{ s_item.setText(name_num[indexnum]);
                }
                 s_item1.setText(_s_date[indexnum]);
                 s_item2.setText(_s_time[indexnum]);
                 details.append(s_item);
                 details.append(s_item1);
                 details.append(s_item2);
                 details.addCommand(ok);
                 details.setCommandListener(this);
                 SecSMS.setScreen(details);
                    
                  }
             else if(command==saveCommand)
             {
                 // Builds a new-contact form; saveContactCommand and backSaveCommand are static,
                 // so only the latest form's commands are recognised.
                 Form formfrsave = new Form("New Contact:");
				 
            	nameField= new TextField("Name:",null,25, TextField.ANY);			
				numberField= new TextField("Number:",null,20, TextField.PHONENUMBER);
                saveContactCommand = new Command("Save",Command.OK, 1); 
		        backSaveCommand = new Command("Back",Command.BACK, 1);
                // The number field is prefilled with the label, which in this branch is the raw
                // number the Save option was offered for.
                numberField.setString(name_num[indexnum]);
                 formfrsave.append(nameField);
				formfrsave.append(numberField);
				formfrsave.setCommandListener(this);
	            formfrsave.addCommand(saveContactCommand);
				formfrsave.addCommand(backSaveCommand);
                SecSMS.setScreen(formfrsave);
		
                 
             }
            else if(command==saveContactCommand)
             {
                // Both fields must be non-empty; otherwise a 2-second warning is shown and nothing
                // is stored.
                if(nameField.size()==0 || numberField.size()==0)
                {
                    Alert alert = new
			     Alert("WARNING","Name and Number cannot be empty",null,AlertType.WARNING);
			alert.setTimeout(2000);
			SecSMS.setScreen(alert);
                }
                else
                {
                    String name = nameField.getString();
                    String number = numberField.getString();
                    MessageStore store = new MessageStore();
			        store.saveContact(name,number);
			        // A fresh list is built after saving so the contacts are read again and the
			        // new name can replace the number; it then reopens the same message.
			        sent newSent = new sent(indexnum);
			        newSent.commandAction(List.SELECT_COMMAND,displayable);
                }
             }          
           else if(command==backCommand)
               {
                  
                   
                  SecSMS.navigateTo(7,4);
               }
             else if(command==backCommand1)
               {
                  
                   
                  SecSMS.showSent(indexnum);
               }
    else if(command==deleteCommand1)
    {
	           // Asks before deleting; yesCommand2 and noCommand3 are the shared confirm commands
	           // handled below.
	           ConfirmForm c_confirm = new ConfirmForm("",
						"Delete all messages?",SecSMS.yesCommand2,SecSMS.noCommand3, this);
		         SecSMS.setScreen(c_confirm);
    }
     else if(command==SecSMS.yesCommand2)
	{
          
		// The alert text is replaced with the exception text when deleting the store fails.
		Alert alert = new Alert("","All messages deleted",
			null,AlertType.INFO);
		alert.setTimeout(3000);
		try{
			// Drops the whole "sent" store; the next open with create=true recreates it empty.
			RecordStore.deleteRecordStore("sent");
		}catch(RecordStoreException ex){ex.printStackTrace(); alert.setString(ex.toString());}
		SecSMS.showSent(0);
		SecSMS.setScreen(alert);
	}
	else if(command==SecSMS.noCommand3)
	{
		// Declining returns to this list unchanged.
		SecSMS.setScreen(this);
	}
             else if(command==deleteCommand)
             {
                 // Single-message delete confirmation; its "no" command reopens the message
                 // through the first branch.
                 ConfirmForm c_confirm = new ConfirmForm("",
						"Delete message?",SecSMS.yesCommand,SecSMS.noCommand, this);
		         SecSMS.setScreen(c_confirm);

             }
             else if( command==SecSMS.yesCommand)
			 {
                 // Deletes by record id, not list position; the list is then rebuilt from the
                 // store.
                 deletemsg.deleteamsgfrms(recordId);                
                 // Reselects the previous entry, since the deleted one is gone; deleting entry 3
                 // reopens at 2, while entry 0 stays at 0.
                 if(indexnum==0)
                 {
                   SecSMS.showSent(indexnum); 
                 }
                 else
                 {
                 SecSMS.showSent(indexnum-1);
                 }
             }
             else if (command==forwardCommand)
             {
                 // Forwards the text of the open message along with its position.
                 SecSMS.forwards("num",messages[indexnum],indexnum);
             }  
             
        else if(command==mark || command==proca)
            {
                // Clears this list's entries before the marking list is built; proca also lands
                // here, so cancelling a bulk delete rebuilds the marking list and drops earlier
                // marks.
                deleteAll();
                try{
			        // Contacts are read again exactly as in the constructor, so names added since
			        // then are used for labels.
			        rs1 = RecordStore.openRecordStore("Contacts",true);
    		        numid1 = rs1.getNumRecords();
		    	}catch(Exception e){Alert aler1 = new Alert("Alert",e.toString(),null,AlertType.WARNING); aler1.setTimeout(Alert.FOREVER);}
                RecordEnumeration re1frmarkc = null;
		         try
                {
                    int ifrmarkc = 0;
                    names = new String[numid1];
                    numbers = new String[numid1];
                    byte[] byteInputData = new byte[2000];
                    Image.createImage( "/Message.png" );
                    ByteArrayInputStream inputStream = new ByteArrayInputStream(byteInputData);
                    DataInputStream inputDataStream = new DataInputStream(inputStream);
                   	re1frmarkc = rs1.enumerateRecords(null,null,false);
     				while(re1frmarkc.hasNextElement())
                    {
	       			int recid1 = re1frmarkc.nextRecordId();
		        	rs1.getRecord(recid1,byteInputData,0);
    		    	String contactName = inputDataStream.readUTF();
        			String contactNumber = inputDataStream.readUTF();
		        	names[ifrmarkc] = contactName;
                    numbers[ifrmarkc] = contactNumber;
		        	ifrmarkc++;
         			inputStream.reset();
		        }
                
		        rs1.closeRecordStore();
                re1frmarkc.destroy();
        		inputStream.close();
		        inputDataStream.close();
                }catch(Exception ex){ex.printStackTrace(); MessageStore.close(rs1);}
                    
                
          try{

		        rs = RecordStore.openRecordStore("sent",true);
		    	numid = rs.getNumRecords();
		    }catch(Exception e){Alert aler1 = new Alert("Alert",e.toString(),null,AlertType.WARNING); aler1.setTimeout(Alert.FOREVER);}
            RecordEnumeration refrmarks = null;
	        try
                {
            exitc = new Command("Back",Command.BACK, 1);
                process = new Command("Delete Messages",Command.OK, 2);
                markall = new Command("Mark all",Command.OK, 1);
			    unmarkall = new Command("UnMark all",Command.OK, 1);
           moveCommand3 = new Command("Move to Friends",Command.OK,4);
                // A new MULTIPLE list each time; its flags are what prook and moveCommand3 read.
                form = new List("Sent",List.MULTIPLE);
 form.setTicker(ticker);
                
                    int ifrmarks = 0;
                    String n_num=null;
                    name_num = new String[numid];
                    mobilenos = new String[numid];
                    messages = new String[numid];
                    _s_date = new String[numid];
                    _s_time = new String[numid];
                    byte[] byteInputData = new byte[2000];
                    Image messageIcon =  Image.createImage( "/Message.png" );
                    ByteArrayInputStream inputStream = new ByteArrayInputStream(byteInputData);
        			DataInputStream inputDataStream = new DataInputStream(inputStream);
                   comparator = new Comparator();
    			// recordIds is emptied before refilling, so positions in the marking list map to
    			// the records just read.
    			recordIds.removeAllElements();
    			refrmarks = rs.enumerateRecords(null,comparator,false);
     			while(refrmarks.hasNextElement())
			    {
			       int recid = refrmarks.nextRecordId();
			       recordIds.addElement(new Integer(recid));
			       // Same record layout as the constructor, except the trailing long is not read
			       // into mlong.
			       inputDataStream = new DataInputStream(new ByteArrayInputStream(rs.getRecord(recid)));
                   String mobileno = inputDataStream.readUTF();
			       String message = inputDataStream.readUTF();
                   _s_date[ifrmarks] = inputDataStream.readUTF();
    		       _s_time[ifrmarks] = inputDataStream.readUTF();
			          mobilenos[ifrmarks] = mobileno;
			          messages[ifrmarks] = message;
                      n_num = mobileno;
                contactIndex= 0;
                    // Same three-case number matching as the constructor loop.
                    while( contactIndex < numid1)
                   {
                        if (numbers[contactIndex].length() == mobilenos[ifrmarks].length())
                           {
                            if (numbers[contactIndex].equals(mobilenos[ifrmarks]))
                            {       n_num = names[contactIndex];
                                break;
                            }
                        }
                    else if (numbers[contactIndex].length() == 13 && mobilenos[ifrmarks].length() == 10)
                        {
                            if (numbers[contactIndex].substring(3).equals(mobilenos[ifrmarks]))
                            {    n_num = names[contactIndex];
                                break;
                            }
                        }
                    else if (numbers[contactIndex].length() == 10 && mobilenos[ifrmarks].length() == 13)
                        {  
                           if (numbers[contactIndex].equals(mobilenos[ifrmarks].substring(3)))
                            {
                               n_num = names[contactIndex];
                                break;
                                
                               
                            }
                        }                          
                         
                        contactIndex++;
                     }
                     
                     // name_num is overwritten here, so after marking, the arrays describe the
                     // marking list.
                     name_num[ifrmarks] = n_num;
              if(n_num.equals(SecSMS.aserver))
                  {
                      form.append("RelayServer",messageIcon);
                   
                  }
                else
                    {
                         form.append(n_num,messageIcon);
                        
                    }
			        ifrmarks++;
		         inputStream.reset();
                   }
		        rs.closeRecordStore();
                refrmarks.destroy();
        		inputStream.close();
		        inputDataStream.close();
                }catch(Exception ex){ex.printStackTrace(); MessageStore.close(rs);}

// Back (exitc) rebuilds the normal list at position 0.
form.addCommand(exitc);
form.addCommand(markall);
form.addCommand(process);
form.addCommand(moveCommand3);
form.setCommandListener(this);
 SecSMS.setScreen(form);
        }
        else if(command==exitc)
                {
                    SecSMS.showSent(0);
                }
                else if(command==markall)
                {
                    // Marks every entry and swaps Mark all for UnMark all; on an empty list the
                    // loop body never runs, so the commands are not swapped.
                    for (int x = 0; x< form.size(); x++)
			    	{
						form.setSelectedIndex(x,true);
						form.removeCommand(markall);
						form.addCommand(unmarkall);
					}

                }
                else if(command==unmarkall)
                {
                    // Mirror of Mark all: clears every flag and swaps the command back.
                    for (int x = 0; x< form.size(); x++)
			    	{
    		    	    form.setSelectedIndex(x,false);
		    		    form.removeCommand(unmarkall);
				        form.addCommand(markall);
				    }

                }
        else if( command == process )
			{
				// prook confirms and proca cancels; proca rebuilds the marking list through the
				// mark branch.
				ConfirmForm c_confirm1 = new ConfirmForm("",
				"Delete marked message?",prook,proca, this);
				SecSMS.setScreen(c_confirm1);
				
			}
        else if(command==prook)
        {
                // markfrd records whether at least one entry was marked, to choose between
                // rebuilding and the warning.
                boolean markfrd = false;
                boolean[] picks = new boolean[form.size()];
                form.getSelectedFlags(picks);
                for (int x = 0; x<picks.length; x++)
                {
		    		if (picks[x] == true)
		    		{
                        // indexnum ends as the last marked position, though only the record id is
                        // used for deleting.
                        indexnum = x;
                        markfrd = true;       
                        num = recordIds.elementAt(indexnum);
	                    String s = num.toString();
	                    int i1 = Integer.parseInt(s);
                        deletemsg.deleteamsgfrms(i1);
                       
	                   
                    }
                }
                // After any delete the normal list is rebuilt at position 0.
                if(markfrd)
                {

                SecSMS.showSent(0);
                }
                else
					{
						Alert alert = new Alert("",
						"Mark messages first",
						null,AlertType.ERROR);
						alert.setTimeout(1500);
						// Rebuilds the marking list first, then shows the alert over it.
						commandAction(proca,displayable);
						SecSMS.setScreen(alert);
					}
        }
             else if(command==moveCommand1)
             {
                            // Shows a one-second "Moving..." alert while the message is copied and
                            // removed.
                            movingAlert = new Alert("Please wait","Moving...",null,AlertType.INFO);
			         movingAlert.setTimeout(1000);
			         SecSMS.setProgressIndicator(movingAlert);
			            SecSMS.setScreen(movingAlert);
                 MessageStore store = new MessageStore();
	  			        // Copies all five fields of the open message into the friends storage
	  			        // through MessageStore.saveFriend, then deletes it from sent by its record
	  			        // id.
	  			        store.saveFriend(mobilenos[indexnum],messages[indexnum],_s_date[indexnum],_s_time[indexnum],mlong[indexnum]);
                 // Deletes by the recordId set when the message was opened, so the move must
                 // follow an open.
                 deletemsg.deleteamsgfrms(recordId);
                 if(indexnum==0)
                 {
                SecSMS.navigateTo(2,indexnum); 
                 }
                 else
                 {
                SecSMS.navigateTo(2,indexnum-1); 
                 }
                  
                       
            }
            else if(command==moveCommand3)
            {
            // Bulk move: each marked entry is saved to friends and deleted from sent in list
            // order.
            boolean markfrd = false;
                boolean[] picks = new boolean[form.size()];
                form.getSelectedFlags(picks);
                
                for (int x = 0; x<picks.length; x++)
                {
		    		if (picks[x] == true)
		    		{
                        markfrd = true;
        			        // After the loop, indexnum is the last marked position and sets the
        			        // target position for navigateTo below.
        			        indexnum = x;
                    num = recordIds.elementAt(indexnum);
	                    String s = num.toString();
	                    int i1 = Integer.parseInt(s);            
                     MessageStore store = new MessageStore();
	  			        store.saveFriend(mobilenos[indexnum],messages[indexnum],_s_date[indexnum],_s_time[indexnum],mlong[indexnum]);
                      deletemsg.deleteamsgfrms(i1);	                   
                    }
                }
                // Uses the last marked position minus one, or 0 when that position is 0; unmarked
                // lists get the warning instead.
                if(markfrd && indexnum==0)
                {
                     movingAlert = new Alert("Please wait","Moving...",null,AlertType.INFO);
			         movingAlert.setTimeout(1000);
			         SecSMS.setProgressIndicator(movingAlert);
			            SecSMS.setScreen(movingAlert);
                SecSMS.navigateTo(2,indexnum); 
                }
                else if(markfrd && indexnum!=0)
                {
                      movingAlert = new Alert("Please wait","Moving...",null,AlertType.INFO);
			         movingAlert.setTimeout(1000);
			         SecSMS.setProgressIndicator(movingAlert);
			            SecSMS.setScreen(movingAlert);
                SecSMS.navigateTo(2,indexnum-1); 
                }
                else
					{
						// Same warning path as bulk delete: the marking list is rebuilt, then the
						// alert is shown.
						Alert alert = new Alert("",
						"Mark messages first",
						null,AlertType.ERROR);
						alert.setTimeout(1500);
						commandAction(proca,displayable);
						SecSMS.setScreen(alert);
					}
				
            }

        
    }
 
   /**
    * Orders sent records by the long stored at the end of each record; the enumeration in both
    * loading passes uses it.
    */
   class Comparator implements RecordComparator
	{
		

		
		private byte[] comparatorInputData = new byte[3000];
		
		/**
		 * Streams are replaced on every compare call and hold no state between calls.
		 */
		private ByteArrayInputStream comparatorInputStream = null;
		private DataInputStream comparatorInputDataType = null;
		

		/**
		 * @see javax.microedition.rms.RecordComparator#compare(byte[], byte[])
		 */
		public int compare(byte[] record1, byte[] record2)
		{
           
			
			
			String record1int = null;
		    String record2int = null;
			
			
			// Skips the four UTF fields to reach the trailing long, since DataInputStream reads
			// only in sequence.
			comparatorInputStream = new ByteArrayInputStream(record1);
			comparatorInputDataType = new DataInputStream(comparatorInputStream);
			
			try
			{
        		    String mobileno = comparatorInputDataType.readUTF();
        		    String message = comparatorInputDataType.readUTF();
                    String _date = comparatorInputDataType.readUTF();
    		        String _time = comparatorInputDataType.readUTF();
                // The long is turned into decimal text and compared as text below.
                long rec1 = comparatorInputDataType.readLong();
                record1int = Long.toString(rec1);
       
    			
				
			}
			catch (IOException ex)
			{
				
				ex.printStackTrace();
			}
			
			
			// Second record is parsed the same way on a fresh stream.
			comparatorInputStream = new ByteArrayInputStream(record2);
			comparatorInputDataType = new DataInputStream(comparatorInputStream);
			
			
			try
			{
				String mobileno = comparatorInputDataType.readUTF();
        		String message = comparatorInputDataType.readUTF();
                String _date = comparatorInputDataType.readUTF();
    		    String _time = comparatorInputDataType.readUTF();
                long rec2 = comparatorInputDataType.readLong();
                record2int = Long.toString(rec2);
       		    
			}
			catch (IOException ex)
			{
				
				ex.printStackTrace();
			}
			
			
			// String comparison of the decimal text: for 200 against 150, "200".compareTo("150")
			// is positive, giving PRECEDES, so the larger value lists first when both have the
			// same number of digits.
			int result = record1int.compareTo(record2int);
			if (result == 0)
			{
				return RecordComparator.EQUIVALENT;
			}
			else if (result < 0)
			{
				// FOLLOWS puts record1 after record2 in the enumeration, so smaller text values
				// come later.
				return RecordComparator.FOLLOWS;
			}
			else
			{
				return RecordComparator.PRECEDES;
			}
			
		}
		
	}
}
