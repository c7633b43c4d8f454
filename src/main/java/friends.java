/*
 * Shows the messages stored in the "friends" record store as a list, labelling each entry with the
 * matching contact name where one exists, and handles opening, replying, forwarding, deleting and
 * saving the sender as a contact. The constructor first reads the "Contacts" store into the
 * parallel names/numbers arrays. It then reads every message in Comparator order into arrays
 * indexed by list position, with messageIds mapping each position to its record id. commandAction
 * is the single listener for the list and for every screen it creates (message box, details,
 * confirm forms, save form, marking list), so all navigation runs through its branches and the
 * shared statics indexnum and messageId.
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

/**
 * Used in IMPLICIT mode, so selecting an entry fires List.SELECT_COMMAND into commandAction.
 */
public class friends extends List implements CommandListener {

    RecordStore recordStore = null; // record store
    /**
     * Opened read-write, and created if absent, each time contacts are loaded, then closed again
     * once they have been read.
     */
    RecordStore contactsStore = null;
    RecordEnumeration recordEnum = null;
    RecordEnumeration recordEnum1 = null;
    /**
     * Number of records in "friends" at the last load; it sizes every per-message array and
     * decides whether the list gets its message commands.
     */
    private int recordCount;
    /**
     * Number of contact records, used to size names and numbers; the loading loop fills one slot
     * per enumerated record up to this count.
     */
    private int contactCount;
    Command exitCommand;
    Command backCommand;
    Command deleteCommand;
    Command deleteCommand1;
    Command deleteCommand2;
    Command backCommand1;
    Command replyCommand;
    Command forwardCommand;
    Command openCommand;
    /**
     * Record id of the message last opened, taken from messageIds; because it is static it carries
     * over into a new friends instance, and it is the id the single-message delete removes.
     */
    static int messageId;
    /**
     * Loop counter of the contact matching; because it is static, every instance shares it.
     */
    static int contactIndex;
    private static int indexnum; // the index of message selected
    static String decmessage;
    private TextBox messageBox; // the messagebox which displays the selected message
    Vector messageIds = new Vector(); // record ids of the listed messages
    private Comparator comparator = null; // the comparator
    private Object num;
    String mobilenos[]; // holds the mobile no of each sender
    String messages[]; // array which stores the messages
    /**
     * Date and time strings of each message, indexed by list position and shown on the Details
     * screen.
     */
    String _s_date[];
    String _s_time[];
    String names[];
    String numbers[];
    /**
     * The long stored last in each record, the value the Comparator sorts by.
     */
    long mlong[];
    String name_num[]; // array to store name(if contact) or no
    private static Command ch_pass;
    private static Command about;
    private static Command exit;
    private static TextField t_pass;
    private static TextField t_npass;
    private static TextField t_cpass;
    private static boolean p_sorg;
    /**
     * Yes/No pair of the confirm form for deleting marked messages; No rebuilds the marking list.
     */
    public static Command prook = new Command("Yes", Command.OK, 1);
    public static Command proca = new Command("No", Command.CANCEL, 2);
    /**
     * No from a single delete lands in the first branch of commandAction, which reopens the
     * message at the current list selection.
     */
    public static Command cancelDeleteCommand = new Command("No", Command.CANCEL, 2);
    public static Command cancelDeleteMarkedCommand = new Command("No", Command.CANCEL, 2);
    public static Command ok = new Command("OK", Command.OK, 1);
    
    private Command saveCommand;
    private TextField nameField;
    private TextField numberField;
    private Command cancelSaveCommand;
    private Command confirmSaveCommand;
    private String i_num;
    private Command detailCommand;
    private Command backCommand2;
    private Alert alert;
    Ticker ticker = new Ticker(memTicker.getTicker());
    /**
     * Always true here, so the constructor's setSelectedIndex selects the requested entry.
     */
    private static boolean bool = true;
    /**
     * Multiple-choice copy of the list, rebuilt by the mark branch and read by the mark-all,
     * unmark-all and marked-delete branches.
     */
    private javax.microedition.lcdui.List form;
    private Command exitc;
    private Command process;
    private Command markall;
    private Command mark;
    private Command unmarkall;
    
    /**
     * index is the list position to pre-select; when messages exist it must be below their count,
     * or setSelectedIndex throws.
     */
    public friends(int index){
        
        super("Friends",List.IMPLICIT);
        setTicker(ticker);
        
        openCommand = new Command("Open", Command.OK, 1);
        exitCommand = new Command("Exit", Command.EXIT, 1);
        backCommand = new Command("Back", Command.BACK, 2);
        deleteCommand = new Command("Delete", Command.OK, 1);
        deleteCommand1 = new Command("Delete All msgs", Command.OK, 2);
        deleteCommand2 = new Command("Delete",Command.OK,1);
        backCommand1 = new Command("Back", Command.BACK, 0);
        replyCommand = new Command("Reply", Command.OK, 1);
        forwardCommand = new Command("Forward", Command.OK, 1);
        detailCommand = new Command("Details",Command.OK,1);
        backCommand2 = new Command("Back", Command.BACK, 2);
        // Placeholder only; the first branch of commandAction replaces it with a new box of up to
        // 1600 characters for each opened message.
        messageBox = new TextBox("", "", 1600, TextField.ANY);
        mark = new Command("Mark several",Command.OK,2);
        
        // retrieve all messages and append the list
        
        try {
            // If opening fails, contactsStore stays null and contactCount zero, so the contact
            // loop below fails into its catch and senders are listed under their raw numbers.
            contactsStore = RecordStore.openRecordStore("Contacts", true);
            contactCount = contactsStore.getNumRecords();
            
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        RecordEnumeration reofcontacts = null;
        try {
            int ofcontacts = 0;
            String contactName;
            String contactNumber;
            names = new String[contactCount];
            numbers = new String[contactCount];
            // Each contact record is copied into this reused 2000-byte buffer, and inputDataStream
            // reads over the same array; a record larger than the buffer makes getRecord throw and
            // ends loading in the catch.
            byte[] byteInputData = new byte[2000];
            ByteArrayInputStream inputStream = new ByteArrayInputStream(byteInputData);
            DataInputStream inputDataStream = new DataInputStream(inputStream);
            
            // No filter and no ordering: contacts come in enumeration order, and position i of
            // names pairs with position i of numbers.
            reofcontacts = contactsStore.enumerateRecords(null, null, false);
            
            while (reofcontacts.hasNextElement()) {
                
                int recid1 = reofcontacts.nextRecordId();
                
                // A contact record holds two UTF strings, the name followed by the number.
                contactsStore.getRecord(recid1, byteInputData, 0);
                contactName = inputDataStream.readUTF();
                contactNumber = inputDataStream.readUTF();
                names[ofcontacts] = contactName;
                numbers[ofcontacts] = contactNumber;
                ofcontacts++;
                // Rewinds the stream to byte 0 so the next record, copied over the same buffer, is
                // read from its start.
                inputStream.reset();
            }
            // Closed before the message store is opened; the arrays keep the data needed for
            // matching.
            contactsStore.closeRecordStore();
            reofcontacts.destroy();
            inputStream.close();
            inputDataStream.close();
            
        } catch (Exception ex) {
            ex.printStackTrace();
            MessageStore.close(contactsStore);
        }
        
        
        try {
            
            // If opening fails, recordCount stays zero, so no entries are listed and only Back is
            // added.
            recordStore = RecordStore.openRecordStore("friends", true);
            recordCount = recordStore.getNumRecords();
            
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        RecordEnumeration reoffriends = null;
        try {
            int ioffriends = 0;
            String mobileno;
            String message;
            boolean isRead;
            String n_num = null;
            // All per-message arrays use the list position as index, so list entry i is described
            // by element i of each array.
            name_num = new String[recordCount];
            mobilenos = new String[recordCount];
            messages = new String[recordCount];
            _s_date = new String[recordCount];
            _s_time = new String[recordCount];
            mlong = new long[recordCount];
            
            byte[] byteInputData = new byte[2000];
            Image messageIcon = Image.createImage("/Message.png");
            
            
            ByteArrayInputStream inputStream = new ByteArrayInputStream(byteInputData);
            DataInputStream inputDataStream = new DataInputStream(inputStream);
            comparator = new Comparator();
            // The Comparator orders the enumeration, and ids are added to messageIds in that same
            // order, which keeps list positions and record ids aligned.
            reoffriends = recordStore.enumerateRecords(null, comparator, false);
            
            while (reoffriends.hasNextElement()) {
                
                int recid = reoffriends.nextRecordId();
                
                messageIds.addElement(new Integer(recid));
                // Each record is read through its own stream in this order: phone number, body,
                // date, time, read flag and a long. The Comparator skips through the same layout.
                inputDataStream = new DataInputStream(new ByteArrayInputStream(recordStore.getRecord(recid)));
                mobileno = inputDataStream.readUTF();
                message = inputDataStream.readUTF();
                _s_date[ioffriends] = inputDataStream.readUTF();
                _s_time[ioffriends] = inputDataStream.readUTF();
                isRead = inputDataStream.readBoolean();
                mlong[ioffriends] = inputDataStream.readLong();
                mobilenos[ioffriends] = mobileno;
                messages[ioffriends] = message;
                // Starts as the raw number and is replaced by the first contact name whose number
                // matches.
                n_num = mobileno;
                
                // match the sender number against the contacts, ignoring a 3-char country prefix
                if (mobileno.length() == 13) {
                    
                    // For a 13-character sender, a 13-character contact must match exactly; any
                    // other contact is compared with the sender minus its first three characters,
                    // so a 10-character contact matches the last ten characters of a 13-character
                    // sender.
                    for (contactIndex = 0; contactIndex < contactCount; contactIndex++) {
                        
                        if (numbers[contactIndex].length() == 13) {
                            
                            if (numbers[contactIndex].equals(mobilenos[ioffriends])) {
                                
                                n_num = names[contactIndex];
                                
                                break;
                            }
                        } else {
                            
                            if (numbers[contactIndex].equals(mobilenos[ioffriends].substring(3))) {
                                
                                n_num = names[contactIndex];
                                
                                break;
                            }
                        }
                    }
                } else {
                    
                    // For other sender lengths, contacts of equal length must match exactly, and a
                    // 13-character contact matches a 10-character sender when its last ten
                    // characters equal it; each break keeps the first contact that matches.
                    for (contactIndex = 0; contactIndex < contactCount; contactIndex++) {
                        
                        if (numbers[contactIndex].length() == mobilenos[ioffriends].length()) {
                            
                            if (numbers[contactIndex].equals(mobilenos[ioffriends])) {
                                
                                n_num = names[contactIndex];
                                
                                break;
                            }
                        } else {
                            
                            if ((numbers[contactIndex].length() == 13) && (mobilenos[ioffriends].length() == 10)) {
                                
                                if (numbers[contactIndex].substring(3).equals(mobilenos[ioffriends])) {
                                    
                                    n_num = names[contactIndex];
                                    
                                    break;
                                }
                            } else {
                                
                                if ((numbers[contactIndex].length() == 10) && (mobilenos[ioffriends].length() == 13)) {
                                    
                                    if (numbers[contactIndex].equals(mobilenos[ioffriends].substring(3))) {
                                        
                                        n_num = names[contactIndex];
                                        
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
                
                // name_num holds the label the user sees; later code also compares it with
                // SecSMS.aserver to handle server messages separately.
                name_num[ioffriends] = n_num;
                
                // A sender equal to SecSMS.aserver is listed under the fixed label CentralServer
                // instead of its number.
                if (n_num.equals(SecSMS.aserver)) {
                    
                    if (isRead) {
                        
                        append("CentralServer", messageIcon);
                        
                    } else {
                        
                        append("CentralServer", messageIcon);
                    }
                    
                } else {
                    
                    if (isRead) {
                        
                        append(n_num, messageIcon);
                        
                    } else {
                        
                        append(n_num, messageIcon);
                    }
                }
                ioffriends++;
                inputStream.reset();
            }
            recordStore.closeRecordStore();
            reoffriends.destroy();
            inputStream.close();
            inputDataStream.close();
        } catch (Exception ex) {
            ex.printStackTrace();
            MessageStore.close(recordStore);
        }
        addCommand(backCommand);
        // With no messages only Back is offered, so open, delete-all and mark can never run on an
        // empty list.
        if (recordCount != 0) {
            
            addCommand(openCommand);
            addCommand(deleteCommand1);
            addCommand(mark);
            setSelectedIndex(index, bool);
        }
        setCommandListener(this);
    }
    
    
    /**
     * Orders friends records by the long stored after the read flag, reading it straight from each
     * record's bytes.
     */
    class Comparator implements RecordComparator {
        
        private byte[] comparatorInputData = new byte[3000];
        private ByteArrayInputStream comparatorInputStream = null;
        private DataInputStream comparatorInputDataType = null;
        
        public int compare(byte[] record1, byte[] record2) {
            
            String record1int = null;
            String record2int = null;
            long rec1;
            long rec2;
            
            // Skips the four strings and the flag so that the next read returns the trailing long.
            comparatorInputStream = new ByteArrayInputStream(record1);
            comparatorInputDataType = new DataInputStream(comparatorInputStream);
            try {
                comparatorInputDataType.readUTF();
                comparatorInputDataType.readUTF();
                comparatorInputDataType.readUTF();
                comparatorInputDataType.readUTF();
                comparatorInputDataType.readBoolean();
                rec1 = comparatorInputDataType.readLong();
                record1int = Long.toString(rec1);
            } catch (IOException ex) {
                ex.printStackTrace();
            }
            
            
            comparatorInputStream = new ByteArrayInputStream(record2);
            comparatorInputDataType = new DataInputStream(comparatorInputStream);
            try {
                comparatorInputDataType.readUTF();
                comparatorInputDataType.readUTF();
                comparatorInputDataType.readUTF();
                comparatorInputDataType.readUTF();
                comparatorInputDataType.readBoolean();
                rec2 = comparatorInputDataType.readLong();
                
                record2int = Long.toString(rec2);
            } catch (IOException ex) {
                ex.printStackTrace();
            }
            
            // compare the stored long values as strings
            int result = record1int.compareTo(record2int);
            
            // The decimal strings compare character by character. For 1700 and 1699 the third
            // character gives 7 > 6, so the result is positive, PRECEDES is returned and 1700 is
            // listed first; for values of equal length this puts larger values first.
            if (result == 0)
                return RecordComparator.EQUIVALENT;
            
            else if (result < 0)
                return RecordComparator.FOLLOWS; // larger values come first
            
            else
                return RecordComparator.PRECEDES;
        }
    }
    /**
     * This method is used to process the various commands on the screen.
     * Especially Open/Select of individual message and options are processed.
     */
    
    public void commandAction(Command command, Displayable displayable) {
        
        // Besides selecting or opening an entry, the OK of Details and the No/Back of the delete
        // and save screens also land here, so each of them reopens the message at the list's
        // current selection.
        if ((command == List.SELECT_COMMAND) || (command == ok) || (command == openCommand) || (command == cancelDeleteMarkedCommand) || (command == cancelSaveCommand) || (command == cancelDeleteCommand)) {
            
            // The selection is read from this list even when the event came from another screen,
            // so it is still the entry that was opened before.
            indexnum = getSelectedIndex();
            
            getString(indexnum);
            
            // messageIds turns the list position into the record id that the single-message delete
            // removes.
            num = messageIds.elementAt(indexnum);
            String s = num.toString();
            
            messageId = Integer.parseInt(s);
            
            if (name_num[indexnum].equals(SecSMS.aserver)) {
                messageBox = new TextBox("CentralServer", messages[indexnum], 1600, TextField.ANY);
                
            } else {
                
                // Bodies beginning with "<" are shown without their first two characters; server
                // messages are shown unchanged.
                if (messages[indexnum].startsWith("<")) {
                    
                    messageBox = new TextBox(name_num[indexnum], messages[indexnum].substring(2), 1600, TextField.ANY);
                } else {
                    
                    messageBox = new TextBox(name_num[indexnum], messages[indexnum], 1600, TextField.ANY);
                }
            }
            
            messageBox.addCommand(replyCommand);
            
            // Save is offered only when the label begins with "+" and is not the server; the
            // command text carries that label, which also prefills the number field.
            if ((name_num[indexnum].startsWith("+")) && (!(name_num[indexnum].equals(SecSMS.aserver)))) {
                
                saveCommand = new Command("Save " + name_num[indexnum], Command.OK, 1);
                messageBox.addCommand(saveCommand);
            }
            
            
            messageBox.addCommand(forwardCommand);
            messageBox.addCommand(detailCommand);
            messageBox.addCommand(deleteCommand);
            messageBox.addCommand(backCommand1);
            
            SecSMS.setScreen(messageBox);
            messageBox.setCommandListener(this);
            
        } else if (command == detailCommand) {
            
            // Details shows the label, date and time of the entry at indexnum; its OK returns
            // through the first branch to the message.
            Form item = new Form("Details", null);
            StringItem s_item = new StringItem("\nFrom:", "");
            StringItem s_item1 = new StringItem("\nDate:", "");
            StringItem s_item2 = new StringItem("\nTime:", "");
            
            if (name_num[indexnum].equals(SecSMS.aserver)) {
                
                s_item.setText("CentralServer");
            } else {
                
                s_item.setText(name_num[indexnum]);
            }
            s_item1.setText(_s_date[indexnum]);
            s_item2.setText(_s_time[indexnum]);
            
            item.append(s_item);
            item.append(s_item1);
            item.append(s_item2);
            
            item.addCommand(ok);
            item.setCommandListener(this);
            SecSMS.setScreen(item);
            
        } else if (command == backCommand) {
            
            // Leaves the list through SecSMS.navigateTo with the arguments 7 and 6.
            SecSMS.navigateTo(7, 6);
            
        } else if ((command == backCommand1) || (command == backCommand2)) {
            
            // Back from the message box passes indexnum, along with 14, to SecSMS.navigateTo.
            SecSMS.navigateTo(14, indexnum);
            
        } else if (command == deleteCommand1) {
            
            // The confirm form carries SecSMS.yesCommand2 and SecSMS.noCommand and sends both back
            // to this listener.
            ConfirmForm c_confirm = new ConfirmForm("", "Delete all messages?", SecSMS.yesCommand2, SecSMS.noCommand, this);
            SecSMS.setScreen(c_confirm);
            
        } else if (command == SecSMS.yesCommand2) {
            
            Alert alert = new Alert("", "All messages deleted", null, AlertType.INFO);
            alert.setTimeout(3000);
            try {
                
                // Removes the whole friends store at once rather than its records one by one; on
                // failure the alert text is replaced by the exception text.
                RecordStore.deleteRecordStore("friends");
                
            } catch (RecordStoreException ex) {
                
                ex.printStackTrace();
                alert.setString(ex.toString());
            }
            
            SecSMS.navigateTo(14,0);
            // Set after navigating, so the alert is the last screen set.
            SecSMS.setScreen(alert);
            
        } else if (command == SecSMS.noCommand) {
            
            // No returns to this list unchanged.
            SecSMS.setScreen(this);
            
        } else if (command == deleteCommand) {
            
            // Yes goes to the SecSMS.yesCommand branch; No here is cancelDeleteCommand, which
            // reopens the message.
            ConfirmForm c_confirm = new ConfirmForm("", "Delete message?", SecSMS.yesCommand, cancelDeleteCommand, this);
            
            SecSMS.setScreen(c_confirm);
            
        } else if (command == SecSMS.yesCommand) {
            
            // Deletes by the record id saved when the message was opened, not by list position.
            deletemsg.deleteamsgfrmf(messageId);
            
            // Moves the selection back one position because the list shrinks: deleting entry 3
            // returns with entry 2 selected, while deleting entry 0 keeps position 0.
            if (indexnum == 0) {
                
                SecSMS.navigateTo(14, indexnum);
                
            } else {
                
                SecSMS.navigateTo(14, indexnum - 1);
            }
            
        } else if (command == deleteCommand2) {
            
            ConfirmForm c_confirm = new ConfirmForm("", "Delete message?", SecSMS.yesCommand, cancelDeleteMarkedCommand, this);
            SecSMS.setScreen(c_confirm);
            
        } else if (command == replyCommand) {
            
            // Server messages use a separate reply path; other messages reply to the stored raw
            // number, not to the displayed name.
            if (!(name_num[indexnum].equals(SecSMS.aserver))) {
                
                SecSMS.repforf(mobilenos[indexnum],indexnum);
                
            } else {
                
                SecSMS.repaserverforf(indexnum);
            }
            
        } else if (command == forwardCommand) {
            
            // Forwards the body with the same "<" stripping used when opening it; an empty body is
            // passed as it is.
            if (messages[indexnum].length() > 0) {
                
                if (messages[indexnum].startsWith("<")) {
                    
                    // The list position is passed as both trailing arguments of forwardf.
                    SecSMS.forwardf(messages[indexnum].substring(2), indexnum, indexnum);
                    
                } else {
                    
                    SecSMS.forwardf(messages[indexnum], indexnum, indexnum);
                }
            } else {
                
                SecSMS.forwardf(messages[indexnum], indexnum, indexnum);
            }
            
        } else if (command == saveCommand) {
            
            // Builds a contact form with an empty name and the label as the number; its Save and
            // Back commands come back to this listener.
            Form formforsave = new Form("New Contact:");
            nameField = new TextField("Name:", null, 25, TextField.ANY);
            numberField = new TextField("Number:", null, 20, TextField.PHONENUMBER);
            confirmSaveCommand = new Command("Save", Command.OK, 1);
            cancelSaveCommand = new Command("Back", Command.BACK, 1);
            numberField.setString(name_num[indexnum]);
            
            formforsave.append(nameField);
            formforsave.append(numberField);
            formforsave.setCommandListener(this);
            formforsave.addCommand(confirmSaveCommand);
            formforsave.addCommand(cancelSaveCommand);
            
            SecSMS.setScreen(formforsave);
            
        } else if (command == confirmSaveCommand) {
            
            // size() counts characters, so both fields need at least one; otherwise a two-second
            // warning is shown instead of saving.
            if ((nameField.size() != 0) && (numberField.size() != 0)) {
                
                String s = nameField.getString();
                String s1 = numberField.getString();
                MessageStore r = new MessageStore();
                r.saveContact(s, s1);
                // A fresh instance reloads the contacts, so the saved name now replaces the
                // number. Firing SELECT_COMMAND on it reopens the same message there, because its
                // constructor selects indexnum.
                friends fi = new friends(indexnum);
                fi.commandAction(SELECT_COMMAND, displayable);
                
            } else {
                
                Alert alert = new Alert("WARNING", "Name and Number cannot be empty", null, AlertType.WARNING);
                alert.setTimeout(2000);
                SecSMS.setScreen(alert);
            }
        } else if ((command == mark)||(command == proca)) {

            // Marking reloads both stores as the constructor does; reached again through proca, it
            // rebuilds the list, so earlier marks are cleared.
            try {
                
                contactsStore = RecordStore.openRecordStore("Contacts", true);
                contactCount = contactsStore.getNumRecords();
                
            } catch (Exception e) {
                
                Alert alert = new Alert("Alert", e.toString(), null, AlertType.WARNING);
                alert.setTimeout(Alert.FOREVER);
            }
            RecordEnumeration re1formarks = null;
            try {
                
                int iformarks = 0;
                String contactName;
                String contactNumber;
                names = new String[contactCount];
                numbers = new String[contactCount];
                byte[] byteInputData = new byte[2000];
                ByteArrayInputStream inputStream = new ByteArrayInputStream(byteInputData);
                DataInputStream inputDataStream = new DataInputStream(inputStream);
                
                re1formarks = contactsStore.enumerateRecords(null, null, false);
                
                while (re1formarks.hasNextElement()) {
                    
                    int recid1 = re1formarks.nextRecordId();
                    
                    contactsStore.getRecord(recid1, byteInputData, 0);
                    contactName = inputDataStream.readUTF();
                    contactNumber = inputDataStream.readUTF();
                    names[iformarks] = contactName;
                    numbers[iformarks] = contactNumber;
                    iformarks++;
                    inputStream.reset();
                }
                contactsStore.closeRecordStore();
                re1formarks.destroy();
                inputStream.close();
                inputDataStream.close();
                
            } catch (Exception ex) {
                
                ex.printStackTrace();
                MessageStore.close(contactsStore);
            }
            
            try {
                
                recordStore = RecordStore.openRecordStore("friends", true);
                recordCount = recordStore.getNumRecords();
                
            } catch (Exception e) {
                
                Alert alert = new Alert("Alert", e.toString(), null, AlertType.WARNING);
                alert.setTimeout(Alert.FOREVER);
            }
            
            RecordEnumeration reforfrmark = null;
            
            try {
                exitc = new Command("Back", Command.BACK, 1);
                process = new Command("Delete Messages", Command.OK, 2);
                markall = new Command("Mark all", Command.OK, 1);
                unmarkall = new Command("UnMark all",Command.OK, 1);
                // A MULTIPLE list with the same entries in the same order; it replaces the
                // implicit list on screen while marks are set.
                form = new javax.microedition.lcdui.List("Friends", List.MULTIPLE);
                form.setTicker(ticker);
                int iforfrmark = 0;
                String mobileno;
                String message;
                boolean isRead;
                String n_num = null;
                name_num = new String[recordCount];
                mobilenos = new String[recordCount];
                messages = new String[recordCount];
                _s_date = new String[recordCount];
                _s_time = new String[recordCount];
                mlong = new long[recordCount];
                
                byte[] byteInputData = new byte[2000];
                Image messageIcon = Image.createImage("/Message.png");
                
                
                ByteArrayInputStream inputStream = new ByteArrayInputStream(byteInputData);
                DataInputStream inputDataStream = new DataInputStream(inputStream);
                
                comparator = new Comparator();
                
                // Cleared before refilling so that messageIds positions match the rebuilt form
                // instead of growing past it.
                messageIds.removeAllElements();
                reforfrmark = recordStore.enumerateRecords(null, comparator, false);
                
                while (reforfrmark.hasNextElement()) {
                    
                    int recid = reforfrmark.nextRecordId();
                    
                    messageIds.addElement(new Integer(recid));
                    inputDataStream = new DataInputStream(new ByteArrayInputStream(recordStore.getRecord(recid)));
                    mobileno = inputDataStream.readUTF();
                    message = inputDataStream.readUTF();
                    _s_date[iforfrmark] = inputDataStream.readUTF();
                    _s_time[iforfrmark] = inputDataStream.readUTF();
                    isRead = inputDataStream.readBoolean();
                    mlong[iforfrmark] = inputDataStream.readLong();
                    mobilenos[iforfrmark] = mobileno;
                    messages[iforfrmark] = message;
                    n_num = mobileno;
                    
                    // match the sender number against the contacts, ignoring a 3-char country prefix
                    if (mobileno.length() == 13) {
                        
                        // Same matching rules as in the constructor.
                        for (contactIndex = 0; contactIndex < contactCount; contactIndex++) {
                            
                            if (numbers[contactIndex].length() == 13) {
                                
                                if (numbers[contactIndex].equals(mobilenos[iforfrmark])) {
                                    
                                    n_num = names[contactIndex];
                                    
                                    break;
                                }
                            } else {
                                
                                if (numbers[contactIndex].equals(mobilenos[iforfrmark].substring(3))) {
                                    
                                    n_num = names[contactIndex];
                                    
                                    break;
                                }
                            }
                        }
                    } else {
                        
                        for (contactIndex = 0; contactIndex < contactCount; contactIndex++) {
                            
                            if (numbers[contactIndex].length() == mobilenos[iforfrmark].length()) {
                                
                                if (numbers[contactIndex].equals(mobilenos[iforfrmark])) {
                                    
                                    n_num = names[contactIndex];
                                    
                                    break;
                                }
                            } else {
                                
                                if ((numbers[contactIndex].length() == 13) && (mobilenos[iforfrmark].length() == 10)) {
                                    
                                    if (numbers[contactIndex].substring(3).equals(mobilenos[iforfrmark])) {
                                        
                                        n_num = names[contactIndex];
                                        
                                        break;
                                    }
                                } else {
                                    
                                    if ((numbers[contactIndex].length() == 10) && (mobilenos[iforfrmark].length() == 13)) {
                                        
                                        if (numbers[contactIndex].equals(mobilenos[iforfrmark].substring(3))) {
                                            
                                            n_num = names[contactIndex];
                                            
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }
                    
                    name_num[iforfrmark] = n_num;
                    
                    if (n_num.equals(SecSMS.aserver)) {
                        
                        if (isRead) {
                            
                            form.append("CentralServer", messageIcon);
                            
                        } else {
                            
                            form.append("CentralServer", messageIcon);
                        }
                        
                    } else {
                        
                        if (isRead) {
                            
                            form.append(n_num, messageIcon);
                            
                        } else {
                            
                            form.append(n_num, messageIcon);
                        }
                    }
                    iforfrmark++;
                    inputStream.reset();
                }
                recordStore.closeRecordStore();
                reforfrmark.destroy();
                inputStream.close();
                inputDataStream.close();
            } catch (Exception ex) {
                
                ex.printStackTrace();
                MessageStore.close(recordStore);
            }
            
            // UnMark all is not added here; Mark all swaps itself for it.
            form.addCommand(exitc);
            form.addCommand(markall);
            form.addCommand(process);
            form.setCommandListener(this);
            SecSMS.setScreen(form);
            
        } else if(command == markall){
            
            // Marks every entry and swaps Mark all for UnMark all; with no entries the loop never
            // runs and Mark all stays.
            for(int x = 0;x<form.size();x++){
                
                form.setSelectedIndex(x,true);
                form.removeCommand(markall);
                form.addCommand(unmarkall);
            }
            
            
        } else if(command ==  unmarkall){
            
            // Reverse of the mark-all branch: clears every mark and restores Mark all.
            for(int x = 0;x<form.size();x++){
                
                form.setSelectedIndex(x,false);
                form.removeCommand(unmarkall);
                form.addCommand(markall);
            }
            
        } else if(command == process){
            
             // Yes is prook and No is proca; No rebuilds the marking list.
             ConfirmForm c_confirm = new ConfirmForm("", "Delete marked message?", prook, proca, this);

            SecSMS.setScreen(c_confirm);
            
        } else if (command == prook) {
            
            
            int i1;
            boolean markfrd = false;
            // getSelectedFlags fills one flag per entry of form, in list order.
            boolean[] picks = new boolean[form.size()];
            form.getSelectedFlags(picks);
            
            for(int x =0;x<picks.length;x++){
                
                if(picks[x]){
                    
                    indexnum = x ;
                    markfrd = true;
                    // Each marked position is turned into its record id through messageIds and
                    // deleted by that id, so deleting earlier entries does not shift the later
                    // ones.
                    num = messageIds.elementAt(indexnum);
                    String s = num.toString();
                    i1 = Integer.parseInt(s);
                    deletemsg.deleteamsgfrmf(i1);
                   
                }
                
            }
            
            // If at least one message was marked, the list is reopened at position 0.
            if(markfrd){
                
                SecSMS.navigateTo(14,0);
                
            } else{
                
                 Alert alert = new Alert("", "Mark messages first", null, AlertType.ERROR);
                 alert.setTimeout(1500);
                // With nothing marked, the marking list is rebuilt through the proca branch, and
                // the alert is set afterwards so it is the last screen set.
                commandAction(proca,displayable);
                SecSMS.setScreen(alert);
            }
            
        } else if (command == exitc){
            
            // Back from marking returns through SecSMS.navigateTo with 14 and 0, the same call
            // made after a marked delete.
            SecSMS.navigateTo(14,0);
        }
    }    
}
