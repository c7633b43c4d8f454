/*
 * Shows the stored SMS inbox as a list, reading the "inbox" and "Contacts" record stores so that
 * each row carries a contact name, the raw number or "ExampleRelay", plus a read or new icon. Row
 * i of the list lines up with entry i of the parallel arrays mobilenos, messages, name_num,
 * _s_date, _s_time and mlong, and with messageIds, which holds the record id; every later action
 * depends on this alignment. commandAction is one dispatcher for this list and for each screen it
 * builds. Those screens share state through indexnum, selectedMessageId, decmessage, t_pass, here
 * and askpsw. A message whose first two characters parse as an integer is shown through a password
 * step.
 */
import com.flurry.javame.FlurryAgent;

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

public class inbox extends List implements CommandListener
{
    /**
     * Both stores are opened, read fully into the arrays and then closed, so these handles are
     * only live during a load.
     */
    RecordStore inboxStore  = null; // database objects
    RecordStore contactsStore = null;

    RecordEnumeration re = null;
    RecordEnumeration re1 = null;
    /**
     * Record counts taken when the stores are opened. They size the arrays, and numid also decides
     * whether the list gets its message commands.
     */
    private int numid, numid1;

    Command exitCommand; // the Exit command
    Command backCommand; // the Back command
    Command deleteCommand;
    Command deleteCommand1;  // the Delete command 1
    Command deleteCommand2;
    Command backCommand1;
    Command replyCommand;
    Command decryptCommand;
    Command forwardCommand;
    Command moveCommand1;
    Command moveCommand3;
    /**
     * Yes and No for deleting the marked messages. No (proca) also rebuilds the multi-select list,
     * which clears every mark.
     */
    public static Command prook = new Command("Yes", Command.OK, 1);
    public static Command proca = new Command("No", Command.CANCEL, 2);
    Command openCommand;
    /**
     * Record id of the message last opened. The single delete and "Move to Friends" act on this
     * id, not on the list row.
     */
    static int selectedMessageId;
    /**
     * Loop counter for the contact lookup. It is static, so every instance shares it.
     */
    static int recordIndex;
    /**
     * List row of the message on screen. Details, reply, forward, move and the return paths all
     * read it, so it must be set by an open before they run.
     */
    private static int indexnum;

    /**
     * Text produced by the last decryption. Forward and the number-collecting thread read it after
     * the password step.
     */
    static String decmessage;

    private TextBox messageBox;

    MessageDecoder dec = new MessageDecoder();
    /**
     * Integer record ids in list order: element i is the record behind row i.
     */
    Vector messageIds = new Vector();

    private Comparator comparator = null;
    private Object num;

    
    // declare the two list arrays
    String[] mobilenos,messages;
    /**
     * Date and time strings, per row, as stored in each record.
     */
    String[] _s_date;
    String[] _s_time;
    /**
     * The long at the end of each record, which is also the key the Comparator sorts on.
     */
    long[] mlong;
    private static Command ch_pass;
    private static Command about;
    private static Command exit ;
    /**
     * t_pass holds the entered password between calls. Each later return to the decrypted view
     * checks it again rather than asking the user.
     */
    private static TextField t_pass , t_npass , t_cpass;
    private static boolean p_sorg;
    /**
     * OK submits the password form. Cancel (ch_passca) reopens the message in its plain,
     * still-encrypted view.
     */
    public static Command ch_passok = new Command("OK",Command.OK, 1);
    public static Command ch_passca = new Command("Cancel",Command.CANCEL, 2);
   /**
    * cancelDeleteCommand and cancelDeleteCommand2 are separate objects with the same label.
    * Cancelling a delete from the plain view (cancelDeleteCommand) reopens the message, while
    * cancelDeleteCommand2 returns to the decrypted view.
    */
   public static Command cancelDeleteCommand = new Command("No", Command.CANCEL, 2);
    public static Command cancelDeleteCommand2 = new Command("No", Command.CANCEL, 2);
  
    /**
     * Closes the Details form and returns to whichever view of the message fits its type.
     */
    public static Command ok = new Command("OK",Command.OK, 1);

    private Command saveCommand;
    private TextField nameField;
    private TextField numberField;
    private Command backContactCommand;
    private Command saveContactCommand;
    private String i_num;
    private Command detailCommand;
    private Command backCommand2;
    private Alert progressAlert;
    Ticker ticker = new Ticker(memTicker.getTicker());
   /**
    * Passed as the "selected" flag when the constructor selects the requested row.
    */
   private static boolean bool = true;
   /**
    * Multiple-choice list built by "Mark several" for bulk delete or move. Its rows follow the
    * same order as messageIds.
    */
   private List form;
  private  Command exitc;
 private   Command process;
 private  Command markall ;
 private  Command mark;
 private Command unmarkall;
 public Command Usedetails;

   /**
    * List of numbers taken from here, shown by "Use Detail". SaveMNumber and call read its
    * selected row as an index into here.
    */
   List mynumberlist;
   Command SaveMNumber;
   Command backfromMSave;
   /**
    * The sender's number followed by each numeric token found in the decrypted text. It is filled
    * by the background thread in the ch_passok branch.
    */
   Vector here = new Vector();
   token tokenvalue;
   private int savenumbervsize;
   /**
    * Set true once the number list has been shown. After that, SELECT and the contact form's Back
    * lead to the decrypted view instead of the plain one.
    */
   public boolean askpsw;
   private Command call;

    /**
     * Builds the list and selects row index. The selection is applied only when the inbox holds at
     * least one record.
     */
    public inbox(int index)
    {
        // IMPLICIT makes choosing a row fire List.SELECT_COMMAND, which commandAction treats as
        // Open.
        super("Inbox",List.IMPLICIT);
        this.setTicker(ticker);
        openCommand = new Command("Open",Command.OK, 1);
        exitCommand = new Command("Exit", Command.EXIT, 1);
        backCommand = new Command("Back", Command.BACK, 2);
        deleteCommand = new Command("Delete", Command.OK, 1);
        deleteCommand1 = new Command("Delete All msgs", Command.OK, 2);
        deleteCommand2 = new Command("Delete",Command.OK, 3);
        backCommand1 = new Command("Back", Command.BACK, 0);
        replyCommand = new Command("Reply",Command.OK, 1);
        forwardCommand = new Command("Forward",Command.OK,1);
        decryptCommand = new Command("Read",Command.OK,1);
        detailCommand = new Command("Details",Command.OK, 1);
        backCommand2 = new Command("Back",Command.BACK,2);
        // Message view, limited to 1600 characters. It is replaced by a new TextBox each time a
        // message is opened.
        messageBox = new TextBox("","",1600,TextField.ANY);
        mark = new Command("Mark several",Command.OK,2);
       moveCommand1 = new Command("Move to Friends", Command.OK,3);
      
        Usedetails = new Command("Use Detail",Command.EXIT,1);
        SaveMNumber = new Command("Save",Command.BACK,1);
        backfromMSave = new Command("Back",Command.BACK,2);
        call = new Command("Call", Command.OK, 1);

        try
        { 
            // The true flag creates the store when it does not exist yet, so a first run reads
            // zero contacts.
            contactsStore = RecordStore.openRecordStore("Contacts",true);
            numid1 = contactsStore.getNumRecords();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }

        RecordEnumeration re1frcont = null;
        try
        {
            int ifrcont = 0;
            // Sized from the record count, so a count of 0 gives empty arrays and the sender
            // lookup finds nothing.
            names = new String[numid1];
            numbers = new String[numid1];
            // Each contact record is read into this 2000-byte buffer. A larger record makes
            // getRecord throw, and the catch below then ends loading.
            byte[] byteInputData = new byte[2000];
            ByteArrayInputStream inputStream = null;
            DataInputStream inputDataStream = null;
                inputStream = new ByteArrayInputStream(byteInputData);
                inputDataStream = new DataInputStream(inputStream);
            re1frcont = contactsStore.enumerateRecords(null, null, false);
            while (re1frcont.hasNextElement())
            {
                // Unpack each contact record into the name and number arrays
                int recid1 = re1frcont.nextRecordId();
                // A contact record holds two UTF strings, the name and then the number.
                contactsStore.getRecord(recid1, byteInputData, 0); // Gets the record

                String contactName = inputDataStream.readUTF();
                String contactNumber = inputDataStream.readUTF();

                names[ifrcont] = contactName;
                numbers[ifrcont] = contactNumber;
                ifrcont++;
                 // Rewinds the stream to byte 0 of the buffer, so the next record's getRecord and
                 // readUTF start at the beginning again.
                 inputStream.reset();
            }
            contactsStore.closeRecordStore();
            re1frcont.destroy();
            inputStream.close();
            inputDataStream.close();
        }
        catch (Exception ex)
        {            ex.printStackTrace();
            MessageStore.close(contactsStore);
        }
        try
        {
            // The inbox store is opened separately from the contacts. If it fails, numid stays 0
            // and the list shows only Back.
            inboxStore = RecordStore.openRecordStore("inbox",true);
            numid = inboxStore.getNumRecords();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }

        RecordEnumeration refri = null;
        try
        {
            int ifri = 0;
            String n_num = null;
            // name_num is the label shown for each row: the contact name when one matches,
            // otherwise the raw sender number.
            name_num = new String[numid];
            mobilenos = new String[numid];
            messages = new String[numid];
            _s_date = new String[numid];
            _s_time = new String[numid];
            mlong = new long[numid];
            byte[] byteInputData = new byte[2000];
            Image newIcon = Image.createImage("/new.png");
            Image readIcon = Image.createImage("/Read.png");
            ByteArrayInputStream inputStream = null;
            DataInputStream inputDataStream = null;

                inputStream = new ByteArrayInputStream(byteInputData);
                inputDataStream = new DataInputStream(inputStream);

            comparator = new Comparator();
            // Records come back ordered by Comparator, and keepUpdated is false, so this order is
            // fixed for the life of the list.
            refri = inboxStore.enumerateRecords( null, comparator, false );
            while (refri.hasNextElement())
            {
                // Unpack each message record and list it under its sender
                int recid = refri.nextRecordId();
                // Added before the record is parsed. A parse failure after this line still leaves
                // the id in the vector with no row for it.
                messageIds.addElement(new Integer(recid));
                // Each message is read from a fresh array of its exact size. The 2000-byte buffer
                // above is not used for messages.
                inputDataStream = new DataInputStream(new ByteArrayInputStream(inboxStore.getRecord(recid))); // Gets the record

                // Record layout: sender number, text, date, time as UTF strings, then the read
                // flag and a long. Comparator skips the same fields in the same order.
                String mobileno = inputDataStream.readUTF();
                String message = inputDataStream.readUTF();
                 _s_date[ifri] = inputDataStream.readUTF();
                _s_time[ifri] = inputDataStream.readUTF();
                boolean isRead = inputDataStream.readBoolean();
                mlong[ifri] = inputDataStream.readLong();

                mobilenos[ifri] = mobileno;
                messages[ifri] = message;

                n_num = mobileno;
                // Look up the sender in the contacts; shorter contact numbers are
                // compared against the sender number without its 3-character prefix
                recordIndex = 0;
                while(recordIndex < numid1)
                {
                  // A 13-character contact number is compared with the whole sender number. Any
                  // other length is compared with the sender minus its first 3 characters. For
                  // example, contact "9876543210" matches sender "+129876543210". A sender shorter
                  // than 3 characters matches none of these.
                  if(numbers[recordIndex].length() == 13)
                  {
                      if(numbers[recordIndex].equals(mobilenos[ifri]))
                      {
                          n_num = names[recordIndex];
                          break;
                      }
                  }
                  else
                  {
                          if(mobilenos[ifri].length() >= 3 && numbers[recordIndex].equals(mobilenos[ifri].substring(3)))
                          {
                          n_num = names[recordIndex];
                          break;
                      }
                  }
                  recordIndex++;
                }
                name_num[ifri] = n_num;
                // The number equal to SecSMS.aserver is always shown as "ExampleRelay", whatever
                // contact matched it.
                if(n_num.equals(SecSMS.aserver))
                    {
                        // Messages already read get the Read icon. Unread ones get the new icon.
                        if (isRead)
                        {
                           append("ExampleRelay",readIcon);
                        }
                        else
                        {
                            append("ExampleRelay",newIcon);
                        }
                    }
                else
                    {
                         if(isRead)
                         {
                             append(n_num,readIcon);
                         }
                        else
                         {
                            append(n_num,newIcon);
                         }
                     }
                ifri++;
                // Rewinds the unused buffer stream. The reads in this loop go through the
                // per-record stream built above.
                inputStream.reset();
            }
            inboxStore.closeRecordStore();
            refri.destroy();
            inputStream.close();
            inputDataStream.close();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            MessageStore.close(inboxStore);
        }
        addCommand(backCommand); // add the Back command
        // An empty inbox gets only Back, so Open, Delete All and Mark cannot be used with no rows.
        if(numid != 0)
        {
            addCommand(openCommand); // Open
            addCommand(deleteCommand1);// the Delete All command
            addCommand(mark);
            setSelectedIndex(index, bool); // select the current message
        }
        setCommandListener(this);

    }

    public void commandAction(final Command command, Displayable displayable) {
        FlurryAgent.onDestroyApp();
        // This local copy of the number list shadows the field for the whole call. The SaveMNumber
        // branch reads the list captured here.
        List mynumberlist = this.mynumberlist;
        // While the number list is showing, choosing one of its rows fires SELECT_COMMAND. With
        // askpsw set, that choice is treated as Save for the chosen number.
        if ((command == SELECT_COMMAND) && askpsw)
        {
            commandAction(SaveMNumber,displayable);
        }
        else if(command == SELECT_COMMAND || command == openCommand
                || command == ch_passca || (command == backContactCommand && !askpsw)
                || command == cancelDeleteCommand)
        {

            // When called on a freshly built inbox, the selection is the row passed to its
            // constructor.
            indexnum = getSelectedIndex();

            getString(indexnum);

            // Converts the row's Integer from messageIds back to an int record id.
            num = messageIds.elementAt(indexnum);
            String s1 = num.toString();
            selectedMessageId = Integer.parseInt(s1);
           
            MessageStore r = new MessageStore();

            // Runs on every open, including re-opens after Cancel or No. The row's stored fields
            // and its record id are passed to MessageStore.updateInbox.
            r.updateInbox(mobilenos[indexnum],messages[indexnum],_s_date[indexnum],_s_time[indexnum],mlong[indexnum],selectedMessageId);
           
            if (name_num[indexnum].equals(SecSMS.aserver))
                messageBox = new TextBox("ExampleRelay", messages[indexnum], 1600, TextField.ANY);
            else
                messageBox = new TextBox(name_num[indexnum], messages[indexnum], 1600, TextField.ANY);
            messageBox.addCommand(backCommand1);

            // Only non-empty texts are tested. An empty message gets the plain set of commands
            // directly.
            if(messages[indexnum].length() > 0)
            {
                // A message starting with two digits is encrypted and needs the password
                try
                {
                    // For example, "12ab" gives "12", which parses, so only Read is offered. "Hi"
                    // throws NumberFormatException and a one-character text throws on substring;
                    // both fall to the plain command set below.
                    String ch = messages[indexnum].substring(0, 2);
                    Integer.parseInt(ch);
                    
                    messageBox.addCommand(decryptCommand);
                }
                catch(Exception e)
                {
                    // Plain messages get Reply, Forward and Details at once. backCommand2 replaces
                    // backCommand1, and both return to the list at this row.
                    messageBox.addCommand(replyCommand);
                    messageBox.addCommand(forwardCommand);
                    messageBox.addCommand(detailCommand);
                    messageBox.addCommand(backCommand2);
                    messageBox.removeCommand(backCommand1);

                }
            }
            else
            {
                messageBox.addCommand(replyCommand);
                messageBox.addCommand(forwardCommand);
                messageBox.addCommand(detailCommand);
                messageBox.addCommand(backCommand2);
                messageBox.removeCommand(backCommand1);
            }

            // A label starting with "+", as when no contact matched an international number, is
            // offered as a new contact.
            if(name_num[indexnum].startsWith("+") && ! name_num[indexnum].equals(SecSMS.aserver))
            {
                saveCommand = new Command("Save " + name_num[indexnum], Command.OK, 1);
                messageBox.addCommand(saveCommand);
            }
          
            // Added last so both views offer Delete. It asks for confirmation with
            // cancelDeleteCommand, whose No reopens this message.
            messageBox.addCommand(deleteCommand);
            SecSMS.setScreen(messageBox);
            messageBox.setCommandListener(this);
        }
        
        else if (command == detailCommand)
        {
            // The sender shown here uses the same "ExampleRelay" substitution as the list.
            Form item = new Form("Details",null);
            StringItem s_item = new StringItem("\nFrom:", "");
            StringItem s_item1 = new StringItem("\nDate:", "");
            StringItem s_item2 = new StringItem("\nTime:", "");
            if (name_num[indexnum].equals(SecSMS.aserver))
                s_item.setText("ExampleRelay");
            else
                s_item.setText(name_num[indexnum]);
            s_item1.setText(_s_date[indexnum]);
            s_item2.setText(_s_time[indexnum]);
            item.append(s_item);
            item.append(s_item1);
            item.append(s_item2);
            item.addCommand(ok);
            item.setCommandListener(this);
            SecSMS.setScreen(item);
        }
        else if(command == backCommand)
        {
            // Clears the collected numbers so a later message does not show this one's numbers.
            here.removeAllElements();
            // Leaves the inbox for screen 7. The other exits from a message go to screen 1 with
            // the row to reselect.
            SecSMS.navigateTo(7,1);
        }
        else if(command == backCommand1 || command == backCommand2)
        {
            here.removeAllElements();
            SecSMS.navigateTo(1,indexnum);
        }

        else if(command == deleteCommand1)
        {
            // ConfirmForm gets this inbox as listener, so Yes and No are handled by the branches
            // just below.
            ConfirmForm c_confirm = new ConfirmForm("","Delete all messages?",SecSMS.yesCommand2,
                    SecSMS.noCommand,this);
            SecSMS.setScreen(c_confirm);
        }
        else if(command == SecSMS.yesCommand2) 
        {
            Alert alert = new Alert("","All messages deleted",null,AlertType.INFO);
            alert.setTimeout(3000);
            try
            {
                // Deletes the whole store at once. The next open with the create flag starts it
                // again empty.
                RecordStore.deleteRecordStore("inbox");
            }
            catch (RecordStoreException ex)
            {
                ex.printStackTrace();
                // On failure the alert text is replaced by the exception text instead of the
                // success message.
                alert.setString(ex.toString());
            }
            // The alert is set after navigating, so it is the last screen set.
            SecSMS.navigateTo(1,0);
            SecSMS.setScreen(alert);
        }
        else if(command == SecSMS.noCommand)
        {
            SecSMS.setScreen(this);
        }
        else if(command == deleteCommand)
        {
            ConfirmForm c_confirm = new ConfirmForm("","Delete message?",SecSMS.yesCommand,
                    cancelDeleteCommand,this);
            SecSMS.setScreen(c_confirm);
        }
        else if(command == SecSMS.yesCommand)
        {
            // The deletion uses the record id of the opened message, not its row.
            deletemsg.deleteamsg(inbox.selectedMessageId);
           // Reselects the row above the deleted one, for example row 2 after deleting row 3, or
           // row 0 when the first row was deleted.
           if(indexnum == 0)
           SecSMS.navigateTo(1,indexnum);
           else
           SecSMS.navigateTo(1,indexnum - 1);
        }
        else if(command == deleteCommand2)
        {
            // Same confirmation as the plain-view delete. Its No (cancelDeleteCommand2) re-runs
            // the password branch to show the decrypted text again.
            ConfirmForm c_confirm = new ConfirmForm("","Delete message?",SecSMS.yesCommand,
                    cancelDeleteCommand2,this);
            SecSMS.setScreen(c_confirm);
        }
        else if(command == replyCommand)
        {
            // Replies to the relay number use their own path, while others pass the label, the raw
            // number and the row.
            if(name_num[indexnum].equals(SecSMS.aserver))
            {
                SecSMS.repaserver(indexnum);// reply message to aserver
            }
            else
            {
                SecSMS.rep(name_num[indexnum],mobilenos[indexnum],indexnum); // reply message
            }
        }
        else if (command == forwardCommand)
        {
            if (messages[indexnum].length() > 0)
            {
                try
                {
                    // An encrypted message forwards decmessage rather than the stored text. If
                    // decmessage is null, the exception is caught and the stored text is
                    // forwarded.
                    String ch = messages[indexnum].substring(0, 2);
                    Integer.parseInt(ch);
                    // A leading "<" and the character after it are dropped, for example "<1Hello"
                    // becomes "Hello". The same rule is used for display and for the number scan.
                    if (decmessage.startsWith("<")) {
                        SecSMS.forwardi(indexnum, decmessage.substring(2));
                    } else {
                        SecSMS.forwardi(indexnum, decmessage);
                    }
                }
                catch(Exception e)
                {
                    SecSMS.forwardi(indexnum,messages[indexnum]);
                }
            }
            else
            {
                SecSMS.forwardi(indexnum,messages[indexnum]);
            }
        }
        else if (command == decryptCommand)
        {
            Form formfrd = new Form("Password:");
            // Holds up to 10 characters. It is stored in the static t_pass so that later returns
            // can re-check it.
            t_pass = new TextField("Enter Password:",null,10,TextField.PASSWORD);
            formfrd.append(t_pass);
            formfrd.addCommand(ch_passok);
            formfrd.addCommand(ch_passca);
            formfrd.setCommandListener(this);
            p_sorg = true;
            SecSMS.setScreen(formfrd);
        }
        else if (command == ch_passok || (command == backContactCommand && askpsw)  )
        {
            // Later returns to the decrypted view (cancelDeleteCommand2, ok, saving a contact, Back
            // from the number list) call this branch again. They depend on t_pass still holding the
            // correct password, and a wrong password clears it.
            if(t_pass.getString().equals(Mem.getPassword()))
            {
               if(messages[indexnum].length() > 0)
                {
                    decmessage = dec.Decrypt(messages[indexnum]);
                    // Collect the sender and any phone numbers found in the message in the background
                    new Thread(new Runnable(){

                        public void run() {
                               if (decmessage.startsWith("<"))
                   {
                         tokenvalue = new token(decmessage.substring(2), " ", true);

                   }
                      else
                   {
                       tokenvalue = new token(decmessage, " ", true);

                   }
                    // Emptied first so that re-running this branch does not stack duplicate
                    // numbers.
                    if(here.size() > 0)
                    {
                        here.removeAllElements();
                     }

                    here.addElement(mobilenos[indexnum]);
                      while(tokenvalue.hasMoreTokens())
                    {
                        String stri = tokenvalue.nextToken();

                        // Only tokens starting with "+" or a digit are tried. Words such as "call"
                        // are skipped before any parse.
                        if ((stri.length() > 0 && stri.startsWith("+")) || stri.startsWith("9") ||
                                stri.startsWith("8")|| stri.startsWith("7")|| stri.startsWith("6")|| stri.startsWith("5")||
                                stri.startsWith("4")|| stri.startsWith("3")|| stri.startsWith("2")|| stri.startsWith("1")||
                                stri.startsWith("0"))
                        {


                            if(stri.startsWith("+"))
                            {
                                try
                                  {
                                  // For example, "+919812345678" parses after its "+" and is kept
                                  // whole. "+91abc" throws and is skipped.
                                  Long.parseLong(stri.substring(1));

                                     here.addElement(  new String(stri) );
                                  }
                               catch (NumberFormatException nfe)
                               {
                               }
                            }
                            else
                            {
                                try
                                  {
                                  // For example, "12345" is kept. "5pm" fails to parse, and so
                                  // does a digit string too long for a long, so both are skipped.
                                  Long.parseLong(stri);

                                     here.addElement(  new String(stri) );
                                  }
                               catch (NumberFormatException nfe)
                               {
                               }
                            }
                        }
                      }

                        }
                    }).start();

                   
                    if (decmessage.startsWith("<")) {
                        messageBox.setString(decmessage.substring(2));
                    } else {
                        messageBox.setString(decmessage);
                    }
                }
                else
                {
                    messageBox.setString("");
                }
                // Switches the TextBox to the decrypted-view command set. The plain-view Save,
                // Read, Delete and Back are removed, so each action exists only once.
                messageBox.addCommand(Usedetails);
                messageBox.addCommand(replyCommand);
                messageBox.addCommand(forwardCommand);
                messageBox.addCommand(detailCommand);
                messageBox.addCommand(deleteCommand2);
                messageBox.addCommand(moveCommand1);
                messageBox.addCommand(backCommand2);
                messageBox.removeCommand(saveCommand);
                messageBox.removeCommand(backCommand1);
                messageBox.removeCommand(decryptCommand);
                messageBox.removeCommand(deleteCommand);
                SecSMS.setScreen(messageBox);
                messageBox.setCommandListener(this);
            }
            else
            {
                // Clearing the field means later returns to the decrypted view fail this check
                // until the user enters the password again.
                t_pass.setString("");
                Alert alert = new Alert("Error","Password is wrong!",null,AlertType.ERROR);
                alert.setTimeout(Alert.FOREVER);
                SecSMS.setScreen(alert);
            }

        }
        else if((command == saveCommand) || command == SaveMNumber)
        {
            if (command == saveCommand)
            {
                Form formfrs = new Form("New Contact:");
                nameField = new TextField("Name:", null, 25, TextField.ANY);
                numberField = new TextField("Number:", null, 20, TextField.PHONENUMBER);
                saveContactCommand = new Command("Save",Command.OK, 1);
                backContactCommand = new Command("Back",Command.BACK, 1);
                // Prefilled with the sender label, which is the raw number whenever this command
                // is offered.
                numberField.setString(name_num[indexnum]);
                formfrs.append(nameField);
                formfrs.append(numberField);
                formfrs.setCommandListener(this);
                formfrs.addCommand(saveContactCommand);
                formfrs.addCommand(backContactCommand);// add commands
                SecSMS.setScreen(formfrs);
            }
            else
            {
                System.out.println("Im in use details");
                Form formfrs = new Form("New Contact:");
                nameField = new TextField("Name:", null, 25, TextField.ANY);
                numberField = new TextField("Number:", null, 20, TextField.PHONENUMBER);
                saveContactCommand = new Command("Save",Command.OK, 1);
                backContactCommand = new Command("Back",Command.BACK, 1);
                // Row chosen in the number list. Its position indexes here, because the list was
                // built from here in the same order.
                int index = mynumberlist.getSelectedIndex();
                Object number = here.elementAt(index);
                numberField.setString(number.toString());
                formfrs.append(nameField);
                formfrs.append(numberField);
                formfrs.setCommandListener(this);
                formfrs.addCommand(saveContactCommand);
                formfrs.addCommand(backContactCommand);// add commands
                SecSMS.setScreen(formfrs);
                
            }
        }
        else if(command == saveContactCommand)
        {
            // Both fields must be non-empty. Otherwise a 2-second warning is shown and nothing is
            // saved.
            if(nameField.size() != 0 && numberField.size() != 0)
            {
                String s = nameField.getString();
                String s1 = numberField.getString();
                MessageStore r = new MessageStore();
                r.saveContact(s,s1);
                // A new inbox re-reads both stores, so its labels take in the contact just saved.
                inbox ii = new inbox(indexnum);
                // After the number list has been used, return to the decrypted view. Otherwise the
                // fresh inbox reopens the same row, now titled with the saved name.
                if(askpsw)
                commandAction(ch_passok,displayable);
                else
                ii.commandAction(SELECT_COMMAND, displayable);
            }
            else
            {
                Alert alert = new Alert("WARNING","Name and Number cannot be empty",null,AlertType.WARNING);
                alert.setTimeout(2000);
                SecSMS.setScreen(alert);
            }
        }
       
        else if (command == ok)
        {
            // Details returns through the same encryption test as Open. Encrypted messages go back
            // through the password branch and plain ones are reopened.
            if(messages[indexnum].length() > 0)
            {
                try
                {
                    String ch = messages[indexnum].substring(0, 2);
                    Integer.parseInt(ch);
                    commandAction(ch_passok,displayable);
                }
                catch(Exception e)
                {
                    commandAction(SELECT_COMMAND,displayable);
                }
            }
            else
            {
                commandAction(SELECT_COMMAND,displayable);
            }
        }
        else if (command == cancelDeleteCommand2)
        {
            commandAction(ch_passok,displayable);
        }
        else if (command == mark || command == proca)
        {
             
            // Reloads contacts and messages exactly as the constructor does, but into a separate
            // multi-select list, so new contacts and deleted records are reflected.
            try
            {
                contactsStore = RecordStore.openRecordStore("Contacts",true);
                numid1 = contactsStore.getNumRecords();
            }
            catch(Exception e)
            {
                Alert alert = new Alert("Alert",e.toString(),null,AlertType.WARNING);
                        alert.setTimeout(Alert.FOREVER);
            }

            RecordEnumeration re1frmarkc = null;
            try
            {
                int ifrmarkc = 0;
                names = new String[numid1];
                numbers = new String[numid1];
                byte[] byteInputData = new byte[2000];
                ByteArrayInputStream inputStream = null;
                DataInputStream inputDataStream = null;
                    inputStream = new ByteArrayInputStream(byteInputData);
                    inputDataStream = new DataInputStream(inputStream);
                re1frmarkc = contactsStore.enumerateRecords(null, null, false);
                while (re1frmarkc.hasNextElement())
                {
                    // Unpack each contact record into the name and number arrays
                    int recid1 = re1frmarkc.nextRecordId();
                    contactsStore.getRecord(recid1, byteInputData, 0); // Gets the record

                    String contactName = inputDataStream.readUTF();
                    String contactNumber = inputDataStream.readUTF();

                    names[ifrmarkc] = contactName;
                    numbers[ifrmarkc] = contactNumber;
                    ifrmarkc++;
                     inputStream.reset();
                }
                contactsStore.closeRecordStore();
                re1frmarkc.destroy();
                inputStream.close();
                inputDataStream.close();
            }
            catch (Exception ex)
            {            ex.printStackTrace();
            MessageStore.close(contactsStore);
            }

            try
            {
                inboxStore = RecordStore.openRecordStore("inbox",true);
                numid = inboxStore.getNumRecords();
            }
            catch(Exception e)
            {
                Alert alert = new Alert("Alert",e.toString(),null, AlertType.WARNING);
                        alert.setTimeout(Alert.FOREVER);
            }

             RecordEnumeration refrmarki = null;
            try
            {
               
                exitc = new Command("Back",Command.BACK, 1);
                process = new Command("Delete Messages",Command.OK, 2);               
               markall = new Command("Mark all",Command.OK,1);
                unmarkall = new Command("UnMark all",Command.OK,1);
                moveCommand3 = new Command("Move to Friends", Command.OK,4);
                // List type 2 is List.MULTIPLE, so each row has its own check mark.
                form = new List("Inbox",2);
                form.setTicker(ticker);
                int ifrmarki = 0;
                String n_num = null;
                name_num = new String[numid];
                mobilenos = new String[numid];
                messages = new String[numid];
                _s_date = new String[numid];
                _s_time = new String[numid];
                mlong = new long[numid];
                byte[] byteInputData = new byte[2000];
                Image newIcon = Image.createImage("/new.png");
                Image readIcon = Image.createImage("/Read.png");
                ByteArrayInputStream inputStream = null;
                DataInputStream inputDataStream = null;

                    inputStream = new ByteArrayInputStream(byteInputData);
                    inputDataStream = new DataInputStream(inputStream);

                comparator = new Comparator();
                // Emptied before refilling so that row i again matches element i after the reload.
                messageIds.removeAllElements();
                refrmarki = inboxStore.enumerateRecords( null, comparator, false );
                while (refrmarki.hasNextElement())
                {
                    // Unpack each message record and list it under its sender
                    int recid = refrmarki.nextRecordId();
                    messageIds.addElement(new Integer(recid));
                    inputDataStream = new DataInputStream(new ByteArrayInputStream(inboxStore.getRecord(recid))); // Gets the record

                    String mobileno = inputDataStream.readUTF();
                    String message = inputDataStream.readUTF();
                     _s_date[ifrmarki] = inputDataStream.readUTF();
                    _s_time[ifrmarki] = inputDataStream.readUTF();
                    boolean isRead = inputDataStream.readBoolean();
                    mlong[ifrmarki] = inputDataStream.readLong();

                    mobilenos[ifrmarki] = mobileno;
                    messages[ifrmarki] = message;

                    n_num = mobileno;
                    recordIndex = 0;
                    while(recordIndex < numid1)
                    {
                      if(numbers[recordIndex].length() == 13)
                      {
                          if(numbers[recordIndex].equals(mobilenos[ifrmarki]))
                          {
                              n_num = names[recordIndex];
                              break;
                          }
                      }
                      else
                      {
                              if(mobilenos[ifrmarki].length() >= 3 && numbers[recordIndex].equals(mobilenos[ifrmarki].substring(3)))
                              {
                              n_num = names[recordIndex];
                              break;
                          }
                      }
                      recordIndex++;
                    }
                    name_num[ifrmarki] = n_num;
                    if(n_num.equals(SecSMS.aserver))
                        {
                            if (isRead)
                            {
                               form.append("ExampleRelay",readIcon);
                            }
                            else
                            {
                                form.append("ExampleRelay",newIcon);
                            }
                        }
                    else
                        {
                             if(isRead)
                             {
                                 form.append(n_num,readIcon);
                             }
                            else
                             {
                                form.append(n_num,newIcon);
                             }
                         }
                    ifrmarki++;
                    inputStream.reset();
                }
                inboxStore.closeRecordStore();
                refrmarki.destroy();
                inputStream.close();
                inputDataStream.close();
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
                MessageStore.close(inboxStore);
            }

            form.addCommand(exitc);
            form.addCommand(markall);
            form.addCommand(process);
            form.addCommand(moveCommand3);
            form.setCommandListener(this);
            SecSMS.setScreen(form);

        }
        else if(command == markall)
        {
          // Commands are swapped inside the loop. Adding a command already present has no effect,
          // so the swap happens once, and an empty list keeps Mark all.
          for (int x = 0; x < form.size(); x++)
          {

                   form.setSelectedIndex(x, true);
                   form.removeCommand(markall);
                   form.addCommand(unmarkall);
          }
        }
         else if(command == unmarkall)
        {
          for (int x = 0; x < form.size(); x++)
          {

                   form.setSelectedIndex(x, false);
                   form.removeCommand(unmarkall);
                   form.addCommand(markall);

          }
        }
        else if(command == process)
        {
          ConfirmForm c_confirm = new ConfirmForm("","Delete marked message?",prook,proca, this);
            SecSMS.setScreen(c_confirm);
          
        }
        else if (command == prook)
        {
            boolean markfrd = false;
            // One flag per row. getSelectedFlags marks each checked row.
            boolean[] picks = new boolean[form.size()];
            form.getSelectedFlags(picks);
            for (int x = 0; x < picks.length; x++)
            {
                if (picks[x])
                {
                 // picks[x] is selected
                    markfrd = true;
                    indexnum = x;
                    // Deletion goes by record id, so removing an earlier checked message does not
                    // shift the ids of later ones.
                    num = messageIds.elementAt(indexnum);
                    String s1 = num.toString();
                    int i1 = Integer.parseInt(s1);
                    deletemsg.deleteamsg(i1);
                }
            }
            // Nothing checked rebuilds the multi-select list and shows the error on top of it.
            if(markfrd== true){
            SecSMS.navigateTo(1,0);
            }
            else
            {
                Alert alert = new Alert("","Mark messages first",null,AlertType.ERROR);
                alert.setTimeout(1500);
                commandAction(proca,displayable);
                SecSMS.setScreen(alert);
            }
        }
        else if(command == exitc)
        {
            SecSMS.navigateTo(1,0);
        }
       else if (command == moveCommand1)
        {
            // Shown before the move. The same steps then run while the alert is up.
            progressAlert = new Alert("Please wait", "Moving...", null, AlertType.INFO);
            progressAlert.setTimeout(1000);                // Keeps it up for a full second
            SecSMS.setProgressIndicator(progressAlert);
            SecSMS.setScreen(progressAlert);
            MessageStore r = new MessageStore();
            // A non-empty text is passed through Decrypt before saving. This command is only
            // offered in the decrypted view.
            if(messages[indexnum].length() > 0)
            {
                decmessage = dec.Decrypt(messages[indexnum]);
                r.saveFriend(mobilenos[indexnum],decmessage,_s_date[indexnum],_s_time[indexnum],mlong[indexnum]);
            }
            else
            {
                r.saveFriend(mobilenos[indexnum],messages[indexnum],_s_date[indexnum],_s_time[indexnum],mlong[indexnum]);
            }
            // The inbox copy is removed after the friend copy is written, and the view then
            // returns to the row above.
            deletemsg.deleteamsg(selectedMessageId);
            if(indexnum == 0)
           SecSMS.navigateTo(1,indexnum);
           else
           SecSMS.navigateTo(1,indexnum - 1);
        }
         else if(command == moveCommand3)
        {
             boolean markfrd = false;
             int moved = 0;
            boolean[] picks = new boolean[form.size()];
            form.getSelectedFlags(picks);

            for (int x = 0; x < picks.length; x++)
            {
                if (picks[x])
                {
                 // picks[x] is selected
                    markfrd = true;
                    moved++;
                    indexnum = x;
                    num = messageIds.elementAt(indexnum);
                    String s1 = num.toString();
                    int i1 = Integer.parseInt(s1);
                  MessageStore  r = new MessageStore();
                    try
                    {
                        // An encrypted message is saved decrypted. A plain text makes the
                        // two-character parse throw, and the catch saves it unchanged, as it does
                        // when Decrypt fails.
                        if(messages[indexnum].length() > 0)
                        {
                            String ch = messages[indexnum].substring(0, 2);
                            Integer.parseInt(ch);
                            decmessage = dec.Decrypt(messages[indexnum]);
                            r.saveFriend(mobilenos[indexnum],decmessage,_s_date[indexnum],_s_time[indexnum],mlong[indexnum]);
                        }
                        else
                        {
                             r.saveFriend(mobilenos[indexnum],messages[indexnum],_s_date[indexnum],_s_time[indexnum],mlong[indexnum]);
                        }
                    }
                    catch(Exception e)
                    {
                         r.saveFriend(mobilenos[indexnum],messages[indexnum],_s_date[indexnum],_s_time[indexnum],mlong[indexnum]);
                    }

                    deletemsg.deleteamsg(i1);
                }
            }
            // indexnum now holds the last checked row. The list returns to the row left before it,
            // which the moved rows have shifted up, or to row 0.
            if(markfrd== true && indexnum == 0){
           
            progressAlert = new Alert("Please wait", "Moving...", null, AlertType.INFO);
            progressAlert.setTimeout(1000);                // Keeps it up for a full second
            SecSMS.setProgressIndicator(progressAlert);
            SecSMS.setScreen(progressAlert);

            SecSMS.navigateTo(1,indexnum);
            }
            else if (markfrd== true && indexnum != 0)
            {
               progressAlert = new Alert("Please wait", "Moving...", null, AlertType.INFO);
            progressAlert.setTimeout(1000);                // Keeps it up for a full second
            SecSMS.setProgressIndicator(progressAlert);
            SecSMS.setScreen(progressAlert);

            // For example, with rows 1 and 4 checked, indexnum is 4 and moved is 2, so the list
            // returns to row 2.
            SecSMS.navigateTo(1,Math.max(0,indexnum-moved));
            }
             else{
                Alert alert = new Alert("","Mark messages first",null,AlertType.ERROR);
                alert.setTimeout(1500);
                // Rebuilds the multi-select list first, so the error alert appears over a list
                // with no marks.
                commandAction(proca,displayable);
                SecSMS.setScreen(alert);
            }
        }
       else if(command == Usedetails)
       {
           savenumbervsize = here.size();
           System.out.println("&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&Excecution flaow number of vector eleemets in inbox "+ here.size());
            // When here is empty, nothing happens and the decrypted view stays on screen.
            if(savenumbervsize > 0)
            {
                this.mynumberlist = new List("Use Numbers",List.IMPLICIT);

              for (int i = 0; i < savenumbervsize ;i++)
             {

                 Object here1 = here.elementAt(i);
                 String numberhere = here1.toString();

                 this.mynumberlist.append(numberhere,null);

              }
                this.mynumberlist.addCommand(SaveMNumber);
                this.mynumberlist.addCommand(backfromMSave);
                this.mynumberlist.addCommand(call);
                this.mynumberlist.setCommandListener(this);
                 SecSMS.setScreen(this.mynumberlist);
                 // From now on, SELECT and the contact form's Back lead to the decrypted view
                 // through the branches above.
                 askpsw = true;
            }
        }
      else if(command == call)
          {
              // The number list row indexes here directly.
              int index = this.mynumberlist.getSelectedIndex();
              Object number = here.elementAt(index);
             SecSMS.call(number.toString());
          }
      else if(command == backfromMSave )
      {
           here.removeAllElements();
           // Re-runs the password branch to show the decrypted text again. That run also starts
           // the thread that refills here.
           askpsw = true;
           commandAction(ch_passok,displayable);
      }
           
    }
     /**
      * Row labels for the list, in the same order as mobilenos.
      */
     String[] name_num;
     /**
      * Contact names and numbers at matching positions, in the order the contacts store enumerates
      * them.
      */
     String[]  names, numbers;

     /**
      * Used as the RecordComparator when enumerating the inbox store.
      */
     static class Comparator implements RecordComparator
     {
         private byte[] comparatorInputData = new byte[3000];
         private ByteArrayInputStream comparatorInputStream = null;
         private DataInputStream comparatorInputDataType = null;

         // Orders records by their stored timestamp, newest first
         public int compare(byte[] record1, byte[] record2)
         {
             String record1int = null;
             String record2int = null;

             // Create a DataInputStream object from ByteArrayInputStream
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

             // Create a DataInputStream object from ByteArrayInputStream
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

             // The two longs are compared as decimal strings. For example, "1700" against "1800"
             // is negative, which gives FOLLOWS, so record1 sorts after the larger value.
             int result = record1int.compareTo(record2int);
                    if (result == 0)
                    {
                        return RecordComparator.EQUIVALENT;
                    }
                    else if (result < 0)
                    {
                        return RecordComparator.FOLLOWS;
                    } else
                    {
                        return RecordComparator.PRECEDES;
                    }
               }
           }
        }
