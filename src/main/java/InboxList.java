/*
 * Lists the messages of the "inbox" record store by sender, with names taken from the "Contacts"
 * store, and runs every screen opened from that list through one command handler. The constructor
 * reads contacts into name and number arrays, then reads inbox records in inbox.Comparator order
 * into parallel arrays indexed by list row, with messageIds mapping each row to its record id.
 * commandAction picks a branch by the identity of the command: opening a row shows its body, and a
 * non-empty body is shown through crypto.Decrypt only after the entered text matches
 * Mem.getPassword(). From there the user can reply, forward, view details, delete, move a message
 * to friends, or call or save the numbers held in extractedNumbers, and a separate multi-select
 * list deletes or moves several messages at once. Static fields such as selectedIndex,
 * currentMessageId, decryptedBody and passwordField carry state between calls and into new
 * instances.
 */
import com.flurry.javame.FlurryAgent;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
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
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

/**
 * One instance is both the inbox List screen and the CommandListener for every screen it creates:
 * the detail box, the password and contact forms, the mark list and the number list. So all their
 * commands arrive in commandAction, which tells them apart by object identity, not by label.
 */
public final class InboxList extends List implements CommandListener
{
    /**
     * addresses, bodies, dates, times, senderNames and timestamps are parallel arrays that share
     * one index, the row of the list filled alongside them. Each read of the store reallocates
     * them to the record count, so a row index is only valid against the reading that produced it.
     */
    String[] addresses;
    private String[] bodies;
    private String[] dates;
    private String[] times;
    private TextBox detailBox;
    /**
     * contactAddresses holds the first UTF string of each Contacts record, which is shown as the
     * sender name. contactNumbers holds the second string, which is matched against message
     * addresses. Both use the enumeration position as their index.
     */
    private String[] contactAddresses;
    private String[] contactNumbers;
    /**
     * senderNames holds the resolved name for each row: a contact's name when a number matched,
     * otherwise the raw address.
     */
    private String[] senderNames;
    /**
     * Holds the long stored after the read flag in each inbox record; it is passed back unchanged
     * to updateInbox and saveFriend.
     */
    private long[] timestamps;
    /**
     * Each read opens both stores and closes them at the end, so these references are not kept
     * open between commands.
     */
    private RecordStore inboxStore = null;
    private RecordStore contactsStore = null;
    /**
     * inboxCount is the record count at open time. It sizes the parallel arrays and decides
     * whether the constructor adds Open, Delete All and Mark several.
     */
    private int inboxCount;
    private int contactCount;
    private Command openCommand;
    private Command deleteCommand;
    private Command deleteAllCommand;
    private Command deleteSingleCommand;
    private Command backCommand;
    private Command backToListCommand;
    private Command replyCommand;
    private Command readCommand;
    private Command forwardCommand;
    /**
     * yesCommand and noCommand belong to the confirmation for deleting marked messages. SecSMS has
     * its own yesCommand and noCommand, and commandAction tells the pairs apart by reference, so
     * swapping them would send an answer to the wrong branch.
     */
    private static Command yesCommand = new Command("Yes", Command.OK, 1);
    private static Command noCommand = new Command("No", Command.CANCEL, 2);
    /**
     * Holds the record id of the message last opened; the single-delete and single-move branches
     * act on this id rather than on a row. Because it is static, it carries over to the new
     * instance built after a contact is saved.
     */
    private static int currentMessageId;
    /**
     * The row of the open message, reused by every detail, reply, forward and save branch. The
     * mark-list loops overwrite it with the last marked row they visit.
     */
    private static int selectedIndex;
    /**
     * The loop counter of the contact match; as a static field it is shared by the scans of every
     * instance.
     */
    private static int searchIndex;
    private MessageDecoder crypto = new MessageDecoder();
    /**
     * Maps each list row to its RecordStore id, stored as an Integer and appended in the same loop
     * that appends the row.
     */
    private Vector messageIds = new Vector();
    private inbox.Comparator recordFilter = null;
    private Object selectedIdObject;
    /**
     * Keeps its text after a correct entry, so later re-runs of the OK branch check the same
     * string again and pass without prompting.
     */
    private static TextField passwordField;
    /**
     * Holds the crypto.Decrypt output for the last decrypted message; forward and move reuse it
     * instead of decrypting again.
     */
    static String decryptedBody;
    private static Command okCommand = new Command("OK", Command.OK, 1);
    private static Command cancelCommand = new Command("Cancel", Command.CANCEL, 2);
    private static Command cancelDeleteCommand = new Command("No", Command.CANCEL, 2);
    private static Command cancelDeleteSingleCommand = new Command("No", Command.CANCEL, 2);
    /**
     * Closes the Details form; which view follows depends on whether the body is empty.
     */
    private static Command detailsOkCommand = new Command("OK", Command.OK, 1);
    private TextField nameField;
    private TextField numberField;
    private Command backFormCommand;
    private Command useDetailCommand;
    private Command detailsCommand;
    private static boolean showSelection = true;
    /**
     * One Ticker object is set on both this list and the mark list.
     */
    private Ticker ticker = new Ticker(memTicker.getTicker());
    private Alert waitAlert;
    private Command saveCommand;
    private Command backNumberCommand;
    private Command backFromDetailCommand;
    private Command saveNumberCommand;
    private Command saveContactCommand;
    private Command markSeveralCommand;
    private Command markAllCommand;
    private Command unmarkAllCommand;
    private Command backMarkCommand;
    private Command deleteMarkedCommand;
    private Command moveToFriendsCommand;
    private Command moveToFriendsMultiCommand;
    private List markList;
    private List numberList;
    private Command callCommand;
    /**
     * Use Detail, Save and Call read this Vector by numberList row index. Back from the inbox,
     * from a message and from the number list clears it.
     */
    Vector extractedNumbers = new Vector();
    token extractor;
    private int numberCount;
    /**
     * When true, a SELECT on a listened list is treated as Save, and Back on the contact form
     * returns through the OK branch instead of reopening the message. Only the number-list
     * branches set it.
     */
    private boolean useNumberMode;
    
    /** Creates a new instance of InboxList */
    public InboxList(int prevIndex) {
        // Because the list is IMPLICIT, pressing select on a row delivers List.SELECT_COMMAND,
        // which takes the same branch as Open.
        super("Inbox", List.IMPLICIT);
	this.setTicker(ticker);
        openCommand = new Command("Open", Command.OK, 1);
        Command exitCommand = new Command("Exit", Command.EXIT, 1);
        backCommand = new Command("Back", Command.BACK, 2);
        deleteCommand = new Command("Delete", Command.OK, 1);
        deleteAllCommand = new Command("Delete All msgs", Command.OK, 2);
        deleteSingleCommand = new Command("Delete", Command.OK, 3);
        backToListCommand = new Command("Back", Command.BACK, 0);
        replyCommand = new Command("Reply", Command.OK, 1);
        forwardCommand = new Command("Forward", Command.OK, 1);
        readCommand = new Command("Read", Command.OK, 1);
        detailsCommand = new Command("Details", Command.OK, 1);
        backFromDetailCommand = new Command("Back", Command.BACK, 2);
        // 1600 is the maximum size requested for every detail box. Text longer than the size the
        // box grants makes setString or the TextBox constructor throw IllegalArgumentException.
        detailBox = new TextBox("", "", 1600, TextField.ANY);
        markSeveralCommand = new Command("Mark several", Command.OK, 2);
        moveToFriendsCommand = new Command("Move to Friends", Command.OK, 3);
        // Use Detail has type EXIT and Save has type BACK; these types only affect where the
        // device places them, since routing is by identity.
        useDetailCommand = new Command("Use Detail", Command.EXIT, 1);
        saveCommand = new Command("Save", Command.BACK, 1);
        backNumberCommand = new Command("Back", Command.BACK, 2);
        callCommand = new Command("Call", Command.OK, 1);
        try
        {
            // If opening fails, contactCount stays 0 and contactsStore stays null, so the next
            // block's enumerateRecords call throws into its own catch and no names are resolved.
            contactsStore = RecordStore.openRecordStore("Contacts", true);
            contactCount = contactsStore.getNumRecords();
        } 
        catch (Exception eeky) 
        {
            eeky.printStackTrace();
        }
        try
        {
            int x = 0;
            contactAddresses = new String[contactCount];
            contactNumbers = new String[contactCount];
            // One 2000-byte buffer is reused for every contact record. getRecord copies into it
            // from offset 0 and bais.reset rewinds the stream, so each pair of readUTF calls reads
            // only the current record. A record longer than the buffer makes getRecord throw.
            byte[] recData = new byte[2000];      
            ByteArrayInputStream bais = new ByteArrayInputStream(recData);
            DataInputStream ddis = new DataInputStream(bais);     
            RecordEnumeration enumeration2 = contactsStore.enumerateRecords(null, null, false);
            while(enumeration2.hasNextElement())
            {
                int recId = enumeration2.nextRecordId();
                contactsStore.getRecord(recId, recData, 0);
                String address = ddis.readUTF();
                String body = ddis.readUTF();
                contactAddresses[x] = address;
                contactNumbers[x] = body;
                x++;
                bais.reset();
            }
            contactsStore.closeRecordStore();
            enumeration2.destroy();
            bais.close();
            ddis.close();
        } 
        catch (Exception eeky) 
        {
            eeky.printStackTrace();
            MessageStore.close(contactsStore);
        }

        try 
        {
            // As with the contacts, a failed open leaves inboxCount at 0: the arrays are empty, no
            // rows are appended and only Back is added.
            inboxStore = RecordStore.openRecordStore("inbox", true);
            inboxCount = inboxStore.getNumRecords();
        } 
        catch (Exception eeky) 
        {
            eeky.printStackTrace();
        }
        try     
        {
            int i=0;
            senderNames = new String[inboxCount];
            addresses = new String[inboxCount];
            bodies = new String[inboxCount];
            dates = new String[inboxCount];
            times = new String[inboxCount];
            timestamps= new long[inboxCount];
            Image newIcon=null;
            Image readIcon=null;
            byte[] recData = new byte[2000];
            // Both icons are loaded from the application's resources; if either fails to load, the
            // block ends before any row is appended.
            newIcon=Image.createImage("/new.png"); 
            readIcon=Image.createImage("/Read.png"); 
            ByteArrayInputStream bais = new ByteArrayInputStream(recData);
            DataInputStream dis = new DataInputStream(bais);
            recordFilter = new inbox.Comparator();
            // The second argument of enumerateRecords is the RecordComparator, so row order
            // follows inbox.Comparator. Each row index is shared by the list, messageIds and every
            // parallel array filled in this loop.
            RecordEnumeration enumeration = inboxStore.enumerateRecords(null, recordFilter, false);
            while(enumeration.hasNextElement()) 
            {
                int recId = enumeration.nextRecordId();
                // Adding the id in the same pass as the row keeps messageIds.elementAt(row)
                // pointing at that row's record.
                messageIds.addElement(new Integer(recId));
                // Each record is read from an array of its own length, so a long one fits too.
                dis = new DataInputStream(new ByteArrayInputStream(inboxStore.getRecord(recId)));
                // Fields are read in a fixed order: address, body, date and time as UTF strings,
                // then a boolean read flag and a long timestamp. Anything that writes to the inbox
                // store must use the same order.
                String address = dis.readUTF();
                String body = dis.readUTF();
                dates[i] = dis.readUTF();
                times[i] = dis.readUTF();
                boolean readStatus = dis.readBoolean();
                timestamps[i] = dis.readLong();
                addresses[i] = address;
                bodies[i] = body;
                // Starts as the raw address, so a sender with no matching contact is listed by
                // number.
                String personName = address;
                // Contact numbers of exactly 13 characters are compared with the whole address.
                // Shorter or longer ones are compared with the address minus its first 3
                // characters. For example, contact "9876543210" matches address "+919876543210".
                // An address shorter than 3 characters matches none of these.
                for(searchIndex = 0; searchIndex < contactCount; searchIndex++)
                {
                    if(contactNumbers[searchIndex].length() == 13)
                    {
                        if(contactNumbers[searchIndex].equals(addresses[i]))
                        {
                            personName = contactAddresses[searchIndex];
                            break;
                        }
                    }
                    else
                    {
                        if(addresses[i].length() >= 3 && contactNumbers[searchIndex].equals(addresses[i].substring(3)))
                        {
                            personName = contactAddresses[searchIndex];
                            break;
                        }
                    }
                }
                senderNames[i] = personName;
                // A sender whose resolved name equals SecSMS.aserver is listed under a fixed title
                // instead of that value. The same test appears again in the open, details and
                // reply branches.
                if(personName.equals(SecSMS.aserver))
                {
                    // A true flag selects the read icon, a false one the new icon.
                    if(readStatus)
                    {
                        append("AutrienServer", readIcon);
                    }
                    else
                    {
                        append("AutrienServer", newIcon);
                    }
                }
                else
                {
                    if(readStatus)
                    {
                        append(personName, readIcon);
                    }
                    else
                    {
                        append(personName, newIcon);
                    }
                }
                i++;
                bais.reset();
            }
            inboxStore.closeRecordStore();
            enumeration.destroy();
            bais.close();
            dis.close();
        } 
        catch (Exception eeky) 
        {
            eeky.printStackTrace();
            MessageStore.close(inboxStore);
        }
        // Back is always offered; the other commands need at least one record, because the open
        // branch reads the selected row.
        this.addCommand(backCommand);
        if(inboxCount != 0)
        {
            this.addCommand(openCommand);
            this.addCommand(deleteAllCommand);
            this.addCommand(markSeveralCommand);
            // setSelectedIndex throws IndexOutOfBoundsException unless prevIndex is between 0 and
            // size()-1. Callers must therefore pass a row that exists in this reading;
            // showSelection is true, so that row is selected.
            this.setSelectedIndex(prevIndex, showSelection);
        }
        this.setCommandListener(this);
    }
    
    /**
     * Dispatches one command by comparing references with the command fields. The body is a
     * while(true) loop that ends after one pass; only the number-list Back branch uses continue,
     * to run the OK branch again with the command replaced. Several branches call commandAction
     * recursively with another command to reuse a branch. Any Throwable, including checked record
     * store and stream exceptions, is rethrown unchanged.
     */
    public final void commandAction(Command command, Displayable displayable) 
    {
        try
        {
        while(true)
        {
            // FlurryAgent.onDestroyApp runs at the start of every pass, including the repeat pass
            // after the number-list Back.
            FlurryAgent.onDestroyApp();                    
            {
                // In number mode a SELECT press comes from the number list, so it is rerouted to
                // the Save branch, which fills the contact form from numberList's selection. The
                // return skips the loop's own break.
                if(command == List.SELECT_COMMAND && useNumberMode)
                {
                    command = saveCommand;
                    commandAction(command, displayable);
                    return;                    
                }
                else if(command == List.SELECT_COMMAND || command == openCommand || command == cancelCommand || (command == backFormCommand && !useNumberMode) || command == cancelDeleteCommand)
                {                    
                    // The row comes from this list's own selection, so a new instance built with a
                    // preselected row can be driven straight through this branch. On an empty list
                    // getSelectedIndex returns -1 and the array reads throw.
                    selectedIndex = getSelectedIndex();
                    String val = getString(selectedIndex);
                    // The record id is read through its string form and parsed, then kept in
                    // currentMessageId for the delete and move branches.
                    selectedIdObject = messageIds.elementAt(selectedIndex);
                    String temp = selectedIdObject.toString();
                    currentMessageId = Integer.parseInt(temp);
                    MessageStore store = new MessageStore();
                    // The row's stored fields and its record id are passed to
                    // MessageStore.updateInbox each time the message is opened, including
                    // re-entries through Cancel and No.
                    store.updateInbox(addresses[selectedIndex], bodies[selectedIndex], dates[selectedIndex], times[selectedIndex], timestamps[selectedIndex], currentMessageId);
                    if(senderNames[selectedIndex].equals(SecSMS.aserver))
                    {
                        detailBox = new TextBox("AutrienServer", bodies[selectedIndex], 1600, TextField.ANY);
                    }
                    else
                    {
                        detailBox = new TextBox(senderNames[selectedIndex], bodies[selectedIndex], 1600, TextField.ANY);
                    }
                     detailBox.addCommand(backToListCommand);
                    // A non-empty body gets only Read, Back and Delete until the password step; an
                    // empty body gets Reply, Forward, Details and the other Back at once. The
                    // parse requires the first two characters of the body to be decimal digits;
                    // otherwise it throws and the exception leaves the handler.
                    if(bodies[selectedIndex].length() > 0)
                    {
                        int key = Integer.parseInt(bodies[selectedIndex].substring(0, 2));
                        detailBox.addCommand(readCommand);
                    }
                    else
                    {
                        detailBox.addCommand(replyCommand);
                        detailBox.addCommand(forwardCommand);
                        detailBox.addCommand(detailsCommand);
                        detailBox.addCommand(backFromDetailCommand);
                        // After this removal backFromDetailCommand is the only Back, and it leads
                        // to the same navigateTo call.
                        detailBox.removeCommand(backToListCommand);
                    }
                    // Offered only when the shown sender begins with "+" and is not the aserver
                    // value. A new command object is made on each opening, and its label includes
                    // that sender.
                    if(senderNames[selectedIndex].startsWith("+") && !senderNames[selectedIndex].equals(SecSMS.aserver))
                    {
                        saveNumberCommand = new Command("Save "+ senderNames[selectedIndex], Command.OK, 1);
                        detailBox.addCommand(saveNumberCommand);
                    }
                    // This Delete confirms with cancelDeleteCommand, whose No brings back this
                    // same first view through the branch above.
                    detailBox.addCommand(deleteCommand);
                    SecSMS.setScreen(detailBox);
                    detailBox.setCommandListener(this);
                }
                 
                else if(command == detailsCommand)
                {
                   // Shows the sender, date and time as stored; the empty text of each StringItem
                   // is replaced before the form is shown.
                   Form f=new Form("Details",null);
                   StringItem from=new StringItem("\nFrom:","");
                   StringItem date=new StringItem("\nDate:","");
                   StringItem time=new StringItem("\nTime:","");
                   if(senderNames[selectedIndex].equals(SecSMS.aserver))
                     {
                      from.setText("AutrienServer");
                     }
                   else
                   {
                       from.setText(senderNames[selectedIndex]);
                   }
                   date.setText(dates[selectedIndex]);
                   time.setText(times[selectedIndex]);
                   f.append(from);
                   f.append(date);
                   f.append(time);
                   f.addCommand(detailsOkCommand);
                   f.setCommandListener(this);
                   SecSMS.setScreen(f);
                }
            
                else if(command == backCommand)
                {
                    // Leaving clears any numbers found in an opened message, so they do not carry
                    // over into the next one.
                    extractedNumbers.removeAllElements();
                    // navigateTo receives 7 and 1 here; the other exits pass 1 together with a row
                    // index.
                    SecSMS.navigateTo(7, 1);
                    break;
                }
                else if(command == backToListCommand || command == backFromDetailCommand)
                {
                    extractedNumbers.removeAllElements();
                    // The open row is passed on, so it can be selected again.
                    SecSMS.navigateTo(1, selectedIndex);
                    break;
                }
                
                else if(command == deleteAllCommand)
                {
                    // The confirmation uses SecSMS.yesCommand2 and SecSMS.noCommand with this
                    // instance as its listener, so the answer arrives in the two branches below.
                    SecSMS.setScreen(new ConfirmForm("", "Delete all messages?", SecSMS.yesCommand2, SecSMS.noCommand, this));
                    break;
                }
                
                else if(command == SecSMS.yesCommand2)
                {
                    // Removes the whole inbox store. deleteRecordStore throws RecordStoreException
                    // while the store is still open; the reads in this class close it after a
                    // normal pass.
                    RecordStore.deleteRecordStore("inbox");
                    Alert alert=new Alert("","All messages deleted",null,AlertType.INFO);
                    alert.setTimeout(3000);
                    SecSMS.setScreen(alert);
                    // Row 0 is passed because no earlier row survives.
                    SecSMS.navigateTo(1, 0);
                    break;
                }
                else if(command == SecSMS.noCommand)
                {
                    // No on Delete All redisplays this list unchanged.
                    SecSMS.setScreen(this);
                    break;
                }
                else if(command == deleteCommand)
                {
                    SecSMS.setScreen(new ConfirmForm("", "Delete message?", SecSMS.yesCommand, cancelDeleteCommand, this));
                    break;
                }
                
                else if(command == SecSMS.yesCommand)
                {
                    // Deletes the record of the open message by id, not by row. The row before it
                    // is selected next: deleting row 3 passes 2, while deleting row 0 passes 0
                    // because no row precedes it.
                    deletemsg.deleteamsg(currentMessageId);
                    if(selectedIndex == 0)
                    {
                        SecSMS.navigateTo(1, selectedIndex);
                    }
                    else
                    {
                        SecSMS.navigateTo(1, selectedIndex-1);
                    }
                    break;
                }
                
                else if(command == deleteSingleCommand)
                {
                    // Same confirmation as Delete, but with cancelDeleteSingleCommand, whose No
                    // returns to the decrypted view instead of the first view.
                    SecSMS.setScreen(new ConfirmForm("", "Delete message?", SecSMS.yesCommand, cancelDeleteSingleCommand, this));
                    break;
                }
                else if(command == replyCommand)
                {
                    // An aserver message replies through repaserver with only the row; any other
                    // passes the shown name, the raw address and the row.
                    if(senderNames[selectedIndex].equals(SecSMS.aserver))
                    {
                        SecSMS.repaserver(selectedIndex);
                    }
                    else
                    {
                        SecSMS.rep(senderNames[selectedIndex], addresses[selectedIndex], selectedIndex);
                    }
                    break;
                }
                
                else if(command == forwardCommand)
                {
                    // An empty body is forwarded as it is. Forward appears with a non-empty body
                    // only after the OK branch, which has already set decryptedBody for this
                    // message. Text starting with "<" loses its first two characters, as in the
                    // displayed view, so "<xHi" is forwarded as "Hi".
                    if(bodies[selectedIndex].length() <= 0)
                    {
                        SecSMS.forwardi(selectedIndex, bodies[selectedIndex]);
                    }
                    else
                    {
                        int key = Integer.parseInt(bodies[selectedIndex].substring(0, 2));
                        if(!decryptedBody.startsWith("<"))
                        {
                            SecSMS.forwardi(selectedIndex, decryptedBody);
                        }
                        else
                        {
                            SecSMS.forwardi(selectedIndex, decryptedBody.substring(2));
                        }
                    }
                    break;
                }
                
                else if(command == readCommand)
                {
                    // Each time, the password form gets a new static passwordField limited to 10
                    // characters, and its OK and Cancel come back to this instance.
                    Form encr;
                    SecSMS.setScreen(encr = new Form("Password:"));
                    passwordField = new TextField("Enter Password:", null, 10, TextField.PASSWORD);
                    encr.append(passwordField);
                    encr.addCommand(okCommand);
                    encr.addCommand(cancelCommand);
                    encr.setCommandListener(this);
                    SecSMS.setScreen(encr);
                    break;
                }
                
                else if(command == okCommand || (command == backFormCommand && useNumberMode))
                {
                    // OK compares the field with Mem.getPassword() by string equality. The second
                    // condition is Back on the contact form in number mode, which returns here to
                    // rebuild the decrypted view while the password is still in the field.
                    if(passwordField.getString().equals(Mem.getPassword()))
                    {
                        if(bodies[selectedIndex].length() > 0)
                        {
                            // The Decrypt output goes into the static decryptedBody, which forward
                            // and move read later. A NumberExtractor thread is started with this
                            // instance on every pass, including re-entries through Back, Details
                            // OK and the delete No.
                            decryptedBody = crypto.Decrypt(bodies[selectedIndex]);
                            Thread t1= new Thread(new NumberExtractor(this)); 
                            t1.start();
                            // A leading "<" hides the first two characters in the box, just as
                            // forward drops them.
                            if(decryptedBody.startsWith("<"))
                            {
                                detailBox.setString(decryptedBody.substring(2));
                            }
                            else
                            {
                                detailBox.setString(decryptedBody);
                            }
                        }
                        else
                        {
                            detailBox.setString("");
                        }
                        // Swaps the first view's commands for the full set. deleteCommand gives
                        // way to deleteSingleCommand, so that No on its confirmation returns to
                        // this view instead of the first one. Adding a command already present on
                        // a Displayable has no effect, so repeated passes leave one of each.
                        detailBox.addCommand(useDetailCommand);
                        detailBox.addCommand(replyCommand);
                        detailBox.addCommand(forwardCommand);
                        detailBox.addCommand(detailsCommand);
                        detailBox.addCommand(deleteSingleCommand);
                        detailBox.addCommand(moveToFriendsCommand);
                        detailBox.addCommand(backFromDetailCommand);
                        detailBox.removeCommand(saveNumberCommand);
                        detailBox.removeCommand(backToListCommand);
                        detailBox.removeCommand(readCommand);
                        detailBox.removeCommand(deleteCommand);
                        SecSMS.setScreen(detailBox);
                        detailBox.setCommandListener(this);
                        break;
                    }
                    else
                    {
                        // A wrong password clears the field and shows an error alert that stays
                        // until it is dismissed.
                        passwordField.setString("");
                        Alert ermessage = new Alert("Error", "Password is wrong!", null, AlertType.ERROR);
                        ermessage.setTimeout(Alert.FOREVER);
                        SecSMS.setScreen(ermessage);
                        break;
                    }
                }
                
                else if(command == this.saveNumberCommand || command == this.saveCommand)
                {
                    // Both forms look the same: saveNumberCommand fills in the shown sender, while
                    // Save fills in the number selected in numberList. Each time, new
                    // saveContactCommand and backFormCommand objects are created, and the branch
                    // tests compare against these latest objects.
                    if(command == this.saveNumberCommand)
                    {
                        Form savNum;
                        SecSMS.setScreen(savNum = new Form("New Contact:"));
                        nameField = new TextField("Name:", null, 25, TextField.ANY);
                        // setString on this field throws IllegalArgumentException for text longer
                        // than 20 characters or text not allowed by the PHONENUMBER constraint.
                        numberField = new TextField("Number:", null, 20, TextField.PHONENUMBER);
                        saveContactCommand = new Command("Save", Command.OK, 1);
                        backFormCommand = new Command("Back", Command.BACK, 1);
                        numberField.setString(senderNames[selectedIndex]);
                        savNum.append(nameField);
                        savNum.append(numberField);
                        savNum.setCommandListener(this);
                        savNum.addCommand(saveContactCommand);
                        savNum.addCommand(backFormCommand);
                        SecSMS.setScreen(savNum);
                        break;
                    }
                    else 
                    {
                        System.out.println("Im in use details");
                        Form savNum;
                        SecSMS.setScreen(savNum = new Form("New Contact:"));
                        nameField = new TextField("Name:", null, 25, TextField.ANY);
                        numberField = new TextField("Number:", null, 20, TextField.PHONENUMBER);
                        saveContactCommand = new Command("Save", Command.OK, 1);
                        backFormCommand = new Command("Back", Command.BACK, 1);
                        // The numberList row is also the index into extractedNumbers, because
                        // numberList was filled from that Vector in order.
                        int index=numberList.getSelectedIndex();
                        Object selectednumber=extractedNumbers.elementAt(index);
                        numberField.setString(selectednumber.toString());
                        savNum.append(nameField);
                        savNum.append(numberField);
                        savNum.setCommandListener(this);
                        savNum.addCommand(saveContactCommand);
                        savNum.addCommand(backFormCommand);
                        SecSMS.setScreen(savNum); 
                        break;
                    }
                }
                else if(command == saveContactCommand)
                {
                    // size() counts characters, so if either field is empty a 2000 ms warning is
                    // shown and nothing is saved.
                    if(nameField.size() == 0 || numberField.size() == 0)
                    {
                        Alert al = new Alert("WARNING", "Name and Number cannot be empty", null, AlertType.WARNING);
                        al.setTimeout(2000);
                        SecSMS.setScreen(al);
                    }
                    else
                    {
                        String name = nameField.getString();
                        String number = numberField.getString();

                        MessageStore addContact = new MessageStore();
                        addContact.saveContact(name, number);

                        // The new InboxList rereads both stores, so the saved name now resolves
                        // for this sender. Its constructor preselects selectedIndex, and the
                        // SELECT_COMMAND call then opens that row's first view on the new
                        // instance, which is the listener from then on.
                        InboxList inboxl = new InboxList(selectedIndex);
                        
                        if (!useNumberMode)
                        {
                            inboxl.commandAction(SELECT_COMMAND,displayable);
                            break;
                        }
                        else
                        {
                            // In number mode the decrypted view of this instance is rebuilt
                            // through the OK branch instead.
                            this.commandAction(okCommand, displayable);
                        }
                    }
                }

                else if(command == detailsOkCommand)
                {
                    // Details OK returns to the view it came from. A non-empty body re-enters the
                    // decrypted view through okCommand with the kept password, and an empty one
                    // reopens the first view. The parse has the same two-digit requirement as the
                    // open branch.
                    if(bodies[selectedIndex].length() > 0)
                        {
                            int key = Integer.parseInt(bodies[selectedIndex].substring(0, 2));
                            commandAction(okCommand,displayable);
                        }
                        else
                        {
                            commandAction(SELECT_COMMAND,displayable);
                        }
                }

                else if(command == cancelDeleteSingleCommand)
                {
                    // No on a delete started from the decrypted view goes back to that view
                    // through okCommand.
                    commandAction(okCommand,displayable);
                }
                
                else if(command == markSeveralCommand || command == noCommand)
                {
                    int i=0;
                    contactsStore = RecordStore.openRecordStore("Contacts", true);
                    contactCount = contactsStore.getNumRecords();
                    contactAddresses = new String[contactCount];
                    contactNumbers = new String[contactCount];
                    // The same 2000-byte limit applies to each contact record as in the
                    // constructor.
                    byte[] recData = new byte[2000];
                    
                    ByteArrayInputStream bais = new ByteArrayInputStream(recData);
                    DataInputStream ddis = new DataInputStream(bais);
                    RecordEnumeration enumeration2 = contactsStore.enumerateRecords(null, null, false);
                    while (enumeration2.hasNextElement()) 
                    {
                        int recId = enumeration2.nextRecordId();
                        contactsStore.getRecord(recId, recData, 0);
                        String address = ddis.readUTF();
                        String body = ddis.readUTF();
                        contactAddresses[i] = address;
                        contactNumbers[i] = body;
                        i++;
                        bais.reset();
                    }
                    contactsStore.closeRecordStore();
                    enumeration2.destroy();
                    bais.close();
                    ddis.close();
                    inboxStore = RecordStore.openRecordStore("inbox", true);
                    inboxCount = inboxStore.getNumRecords();
                    backMarkCommand=new Command("Back",Command.BACK, 1);
                    deleteMarkedCommand=new Command("Delete Messages",Command.OK, 2);
                    markAllCommand=new Command("Mark all",Command.OK, 1);
                    unmarkAllCommand=new Command("UnMark all",Command.OK, 1);
                    moveToFriendsMultiCommand=new Command("Move to Friends",Command.OK, 4);
                    // On a MULTIPLE list each row carries a check mark, read back later with
                    // getSelectedFlags.
                    markList=new List("Inbox",List.MULTIPLE);
                    markList.setTicker(ticker);
                    
                    i=0;
                    senderNames = new String[inboxCount];
                    addresses = new String[inboxCount];
                    bodies = new String[inboxCount];
                    dates = new String[inboxCount];
                    times = new String[inboxCount];
                    timestamps= new long[inboxCount];
                    Image newIcon=null;
                    Image readIcon=null;
                    recData = new byte[2000];
                    newIcon=Image.createImage("/new.png"); 
                    readIcon=Image.createImage("/Read.png"); 
                    ByteArrayInputStream bais2 = new ByteArrayInputStream(recData);
                    DataInputStream dis = new DataInputStream(bais2);
                    recordFilter = new inbox.Comparator();
                    // Cleared before the enumeration, so messageIds restarts at row 0 together
                    // with markList.
                    messageIds.removeAllElements();
                    RecordEnumeration enumeration = inboxStore.enumerateRecords(null, recordFilter, false);
                    while(enumeration.hasNextElement()) 
                    {
                        int recId = enumeration.nextRecordId();
                        messageIds.addElement(new Integer(recId));
                        dis = new DataInputStream(new ByteArrayInputStream(inboxStore.getRecord(recId)));
                        String address = dis.readUTF();
                        String body = dis.readUTF();
                        dates[i] = dis.readUTF();
                        times[i] = dis.readUTF();
                        boolean readStatus = dis.readBoolean();
                        timestamps[i] = dis.readLong();
                        addresses[i] = address;
                        bodies[i] = body;
                        String personName = address;
                        // Same contact match as in the constructor, applied to the fresh arrays.
                        for(searchIndex = 0; searchIndex < contactCount; searchIndex++)
                        {
                            if(contactNumbers[searchIndex].length() == 13)
                            {
                                if(contactNumbers[searchIndex].equals(addresses[i]))
                                {
                                    personName = contactAddresses[searchIndex];
                                    break;
                                }
                            }
                            else
                            {
                                if(addresses[i].length() >= 3 && contactNumbers[searchIndex].equals(addresses[i].substring(3)))
                                {
                                    personName = contactAddresses[searchIndex];
                                    break;
                                }
                            }
                        }
                        senderNames[i] = personName;
                        if(personName.equals(SecSMS.aserver))
                            {
                                if(readStatus)
                                {
                                    markList.append("AutrienServer", readIcon);
                                }
                                else
                                {
                                    markList.append("AutrienServer", newIcon);
                                }
                            }
                        else
                        {
                            if(readStatus)
                            {
                                markList.append(personName, readIcon);
                            }
                            else
                            {
                                markList.append(personName, newIcon);
                            }
                        }
                        i++;
                        bais2.reset();
                    }
                    inboxStore.closeRecordStore();
                    enumeration.destroy();
                    bais2.close();
                    dis.close();
                       
                    markList.addCommand(backMarkCommand);
                    markList.addCommand(markAllCommand);
                    markList.addCommand(deleteMarkedCommand);
                    markList.addCommand(moveToFriendsMultiCommand);
                    markList.setCommandListener(this);
                    SecSMS.setScreen(markList);
                    break;
                }
                else if(command == markAllCommand)
                {
                    // Marks every row, then swaps Mark all for UnMark all. On an empty list the
                    // loop body never runs, so the swap does not happen.
                    for(int i=0;i<markList.size();i++)
                        {
                            markList.setSelectedIndex(i,true);
                            markList.removeCommand(markAllCommand);
                            markList.addCommand(unmarkAllCommand);
                        }
                    break;
                }
                 else if(command == unmarkAllCommand)
                        {
                            // The reverse of Mark all: clears every mark and brings Mark all back,
                            // again only when the list has at least one row.
                            for(int i=0;i<markList.size();i++)
                            {
                                markList.setSelectedIndex(i,false);
                                markList.removeCommand(unmarkAllCommand);
                                markList.addCommand(markAllCommand);
                            }
                          break;
                        }
                else if(command == deleteMarkedCommand)
                    {
                        // This confirmation uses the class's own yesCommand and noCommand, not the
                        // SecSMS pair.
                        SecSMS.setScreen(new ConfirmForm("", "Delete marked message?", yesCommand, noCommand, this));
                        break;
                    }
                else if(command == yesCommand)
                        {
                            // flags[i] is true for each checked row; that row's record id is taken
                            // from messageIds at the same index and deleted. Because deletion goes
                            // by id, deleting earlier rows does not shift the later ones.
                            boolean checked=false;
                            boolean[] flags=new boolean[markList.size()];
                            markList.getSelectedFlags(flags);
                            for(int i=0;i<flags.length;i++)
                            {
                                if (flags[i])
                                {
                                    checked=true;
                                    selectedIndex = i;
                                    selectedIdObject = messageIds.elementAt(selectedIndex);
                                    String temp = selectedIdObject.toString();
                                    int messageId = Integer.parseInt(temp);
                                    deletemsg.deleteamsg(messageId);
                                }
                            }if(checked==false){
                                // With nothing checked, an error alert is shown and the mark list
                                // is rebuilt through noCommand; otherwise navigateTo receives row
                                // 0.
                                Alert al = new Alert("", "Mark messages first", null, AlertType.ERROR);
                                al.setTimeout(1500);
                                SecSMS.setScreen(al);
                                commandAction(noCommand, displayable);
                                break;
                            }
                            else{
                                SecSMS.navigateTo(1, 0);
                                break;
                            }
                        }
                else if(command== backMarkCommand)
                {
                    // Back from the mark list passes row 0, whatever was selected before.
                    SecSMS.navigateTo(1, 0);
                    break;
                }
                
                else if(command == this.moveToFriendsCommand)
                        {
                            // Shows a 1000 ms wait alert and copies the open message to saveFriend
                            // with its decrypted body, or with the empty body. It then deletes the
                            // record by currentMessageId and selects the previous row, as the
                            // single delete does.
                            waitAlert = new Alert("Please wait", "Moving...", null, AlertType.INFO);
                            waitAlert.setTimeout(1000);
                            waitAlert.setIndicator(new Gauge(null, false, Gauge.INDEFINITE, Gauge.CONTINUOUS_RUNNING));
                            SecSMS.setScreen(waitAlert);
                            MessageStore addContact = new MessageStore();
                            if(bodies[selectedIndex].length() > 0)
                            {
                                decryptedBody = crypto.Decrypt(bodies[selectedIndex]);
                                addContact.saveFriend(addresses[selectedIndex], decryptedBody, dates[selectedIndex], times[selectedIndex], timestamps[selectedIndex]);
                            }
                            else
                            {
                                addContact.saveFriend(addresses[selectedIndex], bodies[selectedIndex], dates[selectedIndex], times[selectedIndex], timestamps[selectedIndex]);
                            }
                            deletemsg.deleteamsg(currentMessageId);
                            if(selectedIndex != 0)
                            {
                                SecSMS.navigateTo(1, selectedIndex - 1);
                            }
                            else
                            {
                                SecSMS.navigateTo(1, selectedIndex);
                            }
                            break;
                        }
                else if(command==moveToFriendsMultiCommand)
                    {
                       // Each checked row is copied with saveFriend and deleted by its record id,
                       // as in the single move. moved counts those rows, and selectedIndex ends as
                       // the last checked row. The parse again requires two leading digits.
                       boolean checked=false;
                       int moved=0;
                       boolean[] flags=new boolean[markList.size()];
                       markList.getSelectedFlags(flags);
                       for(int i=0;i<flags.length;i++)
                        {
                            if (flags[i])
                            {
                                checked=true;
                                moved++;
                                selectedIndex = i;
                                selectedIdObject = messageIds.elementAt(selectedIndex);
                                String temp = selectedIdObject.toString();
                                int messageId = Integer.parseInt(temp);
                                MessageStore addContact = new MessageStore();
                                if(bodies[selectedIndex].length() > 0)
                                 {
                                    int key = Integer.parseInt(bodies[selectedIndex].substring(0, 2));
                                    decryptedBody = crypto.Decrypt(bodies[selectedIndex]);
                                    addContact.saveFriend(addresses[selectedIndex], decryptedBody, dates[selectedIndex], times[selectedIndex], timestamps[selectedIndex]);
                                 }
                               else
                                 {
                                    addContact.saveFriend(addresses[selectedIndex], bodies[selectedIndex], dates[selectedIndex], times[selectedIndex], timestamps[selectedIndex]);
                                 }
                                deletemsg.deleteamsg(messageId); 
                               }
                        }if(checked && selectedIndex==0){
                            waitAlert = new Alert("Please wait", "Moving...", null, AlertType.INFO);
                            waitAlert.setTimeout(1000);
                            waitAlert.setIndicator(new Gauge(null, false, Gauge.INDEFINITE, Gauge.CONTINUOUS_RUNNING));
                            SecSMS.setScreen(waitAlert); 
                            SecSMS.navigateTo(1, selectedIndex);
                    }else if(checked==false || selectedIndex==0){
                                Alert al = new Alert("", "Mark messages first", null, AlertType.ERROR);
                                al.setTimeout(1500);
                                SecSMS.setScreen(al);
                                commandAction(noCommand, displayable);
                                break;
                    }else{
                            waitAlert = new Alert("Please wait", "Moving...", null, AlertType.INFO);
                            waitAlert.setTimeout(1000);
                            waitAlert.setIndicator(new Gauge(null, false, Gauge.INDEFINITE, Gauge.CONTINUOUS_RUNNING));
                            SecSMS.setScreen(waitAlert); 
                            // The row selected is the last moved row minus the number moved, never
                            // below 0. For example, checking rows 2 and 5 moves two messages and
                            // passes 5 - 2 = 3.
                            SecSMS.navigateTo(1, Math.max(0, selectedIndex - moved));
                        }
                    break;
                    }
                else if(command == useDetailCommand)
                    {
                        // numberCount is taken from extractedNumbers when Use Detail is chosen.
                        // With zero numbers nothing new is shown and the decrypted view stays.
                        numberCount=extractedNumbers.size();
                        System.out.println("&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&Excecution flaow number of vector eleemets in inbox "+extractedNumbers.size());
                        if(numberCount>0)
                        {
                            // Rows are appended in extractedNumbers order, so a row index is also
                            // a Vector index for Save and Call.
                            numberList=new List("Use Numbers",List.IMPLICIT);
                            for (int i=0;i<numberCount;i++)
                            {
                                Object number=extractedNumbers.elementAt(i);
                                numberList.append(number.toString(), null);
                            }numberList.addCommand(saveCommand);
                            numberList.addCommand(backNumberCommand);
                            numberList.addCommand(callCommand);
                            numberList.setCommandListener(this);
                            SecSMS.setScreen(numberList);
                            // From here on, SELECT on a list and Back on the contact form take the
                            // number-mode routes.
                            useNumberMode=true;
                            break;
                        }
                    }
                else if(command==callCommand)
                {
                    // Call passes the text of the selected number to SecSMS.call.
                    int index=numberList.getSelectedIndex();
                    Object selctednumber=this.extractedNumbers.elementAt(index);
                    SecSMS.call(selctednumber.toString());
                    break;
                }
                else if(command==backNumberCommand)
                {
                    // Back from the number list clears the numbers, then the loop runs again with
                    // okCommand to rebuild the decrypted view. That pass starts a new extractor
                    // thread.
                    extractedNumbers.removeAllElements();
                    useNumberMode=true;
                    command=okCommand;
                    // run the loop again as if the password had been confirmed
                    continue;
                }
            }
            // Every branch that did not break, return or continue ends the loop here, so the body
            // runs once per call except after a continue.
            break;
        }
        }
        catch (Throwable thrown)
        {
            // rethrow never returns; the throw in front of it only tells the compiler that this
            // path ends. T is inferred as an unchecked type, so commandAction needs no throws
            // clause.
            throw rethrow(thrown);
        }
    }

    /**
     * Returns the static selectedIndex, which is set when a message is opened or by a mark-list
     * loop and is shared by all instances.
     */
    static int getSelectedMessageIndex(){
        return selectedIndex;        
    }

    // lets record store and stream exceptions leave commandAction unchanged
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original Throwable is thrown as it is.
        throw (T) thrown;
    }
}
