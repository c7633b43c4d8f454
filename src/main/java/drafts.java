/*
 * Shows saved draft SMS messages as a list, opens one for editing, sending or deletion, and offers
 * a multiple-selection screen for deleting several drafts at once. The constructor and the Mark
 * several branch both read every contact record (name, number) from the Contacts store and every
 * draft record (number, text, date, time, then a long used for sorting) from the drafts store.
 * When a draft's number matches a contact, the contact name is shown in its place. Rows stay
 * aligned by index with messageIds, which holds record IDs, and with parallel arrays of each
 * draft's fields. Screen changes go through SecSMS, and record deletion goes through deletemsg.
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
 * An implicit list with one row per draft that also acts as command listener for every screen it
 * creates.
 */
public class drafts extends List  implements CommandListener
{
    /**
     * Each store is opened for a load and closed once its enumeration ends.
     */
    RecordStore rs = null;
    RecordStore rs1 = null;
    /**
     * Draft count at load time; it sizes the per-row arrays, and when it is zero Open, Delete All
     * and Mark several are not added.
     */
    private int numid;
    Command exitCommand,backCommand,deleteCommand,deleteCommand1,backCommand1,sendCommand,openCommand;
    private Command unmarkall;
    /**
     * selectedPosition holds the record ID, not the row, of the draft last opened; contactIndex is
     * a loop counter shared by the contact-matching loops.
     */
    int selectedPosition,contactIndex;
    private Comparator comparator = null;
    /**
     * Row of the draft last opened or marked; the Details, Continue, Back and Delete branches read
     * this value rather than the current selection.
     */
    private int indexnum;
    private TextBox messageBox;
    /**
     * Record IDs in row order, so row i of either list is record messageIds[i].
     */
    Vector messageIds = new Vector();
    private Object num;
    Ticker ticker = new Ticker(memTicker.getTicker());
    /**
     * Per-row draft data that lines up with the list rows; name_num holds the contact name when a
     * number matched, otherwise the raw number.
     */
    String mobilenos[];
    String messages[];
    String _s_date[];
    String _s_time[];
    String names[];
    String numbers[];
    String name_num[];
    /**
     * Contact count at load time, which sizes names and numbers.
     */
    private int numid1;
    private Command detailCommand;
    /**
     * Static Yes/No pair for the marked-deletion confirmation; No rebuilds the marking screen.
     */
    public static Command prook = new Command("Yes", Command.OK, 1);
    public static Command proca = new Command("No", Command.CANCEL, 2);
    private static boolean bool  = true;
    /**
     * Static OK on the Details form; it is handled like Open and returns to the message box for
     * the selected row.
     */
    public static Command ok = new Command("OK", Command.OK, 1);
    /**
     * Multiple-selection list built by Mark several; markall, unmarkall, process and exitc act on
     * it.
     */
    private List form;
    private Command exitc;
    private Command process;
    private Command markall;
    private Command mark;
    /**
     * index is the row to preselect; when drafts exist it must be below their count, because
     * setSelectedIndex rejects an out-of-range index.
     */
    public drafts(int index){
        super("Drafts", List.IMPLICIT);

        setTicker(ticker);
        openCommand = new Command("Open",Command.OK, 1);
        exitCommand = new Command("Exit",Command.EXIT, 1);
        backCommand = new Command("Back",Command.BACK, 2);
        deleteCommand = new Command("Delete",Command.OK, 1);
        deleteCommand1 = new Command("Delete All msgs",Command.OK,2);
         mark = new Command("Mark several", Command.OK, 2);
        backCommand1 = new Command("Back",Command.BACK, 3);
        sendCommand = new Command("Continue",Command.OK, 1);
        detailCommand = new Command("Details", Command.OK, 1);
        // Placeholder box; the open branch replaces it with one that holds the chosen draft.
        messageBox = new TextBox("","",1600,TextField.ANY);
        Image messageIcon = null;
        try {
            messageIcon = Image.createImage("/Message.png");
        }catch (IOException ex) {ex.printStackTrace();}

        
        //------Retreving Conttatc Deatails From Records -------//

     try { rs1 = RecordStore.openRecordStore("Contacts", true);
        numid1 = rs1.getNumRecords(); }catch(Exception e){e.printStackTrace();}

        RecordEnumeration re1frcont = null;
        try {
            int ifrcont =0;
            names = new String[numid1];
            numbers = new String[numid1];
// One 2000-byte buffer is reused for every contact: getRecord copies the record in from offset 0,
// and a record longer than the buffer throws and ends the load.
byte[] byteInputData = new byte[2000];
            ByteArrayInputStream inputStream = new ByteArrayInputStream(byteInputData);
            DataInputStream inputDataStream = new DataInputStream(inputStream);
            re1frcont = rs1.enumerateRecords(null, null, false);
            while (re1frcont.hasNextElement() )
            {

                int recid1 = re1frcont.nextRecordId();
                rs1.getRecord(recid1,byteInputData,0);
                String contactName = inputDataStream.readUTF();
                String contactNumber = inputDataStream.readUTF();
                names[ifrcont] = contactName;
                numbers[ifrcont] = contactNumber;
                ifrcont = ifrcont +1;

                 // Rewind to the start of the buffer so the next contact is read from offset 0.
                 inputStream.reset();

            }
            rs1.closeRecordStore();
            re1frcont.destroy();
            inputStream.close();
            inputDataStream.close();
        }catch (Exception ex) {ex.printStackTrace(); MessageStore.close(rs1);}

        try { rs = RecordStore.openRecordStore("drafts", true);
        numid = rs.getNumRecords(); }catch(Exception e){e.printStackTrace();}

        RecordEnumeration refrdraft = null;
        try {
            int ifrdraft =0;
            String n_num = null;
            name_num = new String[numid];
            mobilenos = new String[numid];
            messages = new String[numid];
            _s_date = new String[numid];
            _s_time = new String[numid];

          byte[] byteInputData = new byte[2000];
            ByteArrayInputStream inputStream = new ByteArrayInputStream(byteInputData);
            DataInputStream inputDataStream = new DataInputStream(inputStream);
            comparator = new Comparator();

            // The comparator orders drafts by the long stored after their four strings, largest
            // first, and the rows follow that order.
            refrdraft = rs.enumerateRecords(null, comparator, false);
            while (refrdraft.hasNextElement() )
            {
                int recid = refrdraft.nextRecordId();
                // IDs are added in enumeration order, which is the same order the rows are
                // appended below.
                messageIds.addElement(new Integer(recid));
                // Each draft is read from its own copy of the record, in the order number, text,
                // date, time.
                inputDataStream = new DataInputStream(new ByteArrayInputStream(rs.getRecord(recid)));
                String mobileno = inputDataStream.readUTF();
                String message = inputDataStream.readUTF();
                _s_date[ifrdraft] = inputDataStream.readUTF();
                _s_time[ifrdraft] = inputDataStream.readUTF();
                mobilenos[ifrdraft] = mobileno;
                messages[ifrdraft] = message;
                n_num = mobileno;

              // Match the number against contacts, with or without a 3-character country prefix
              for(contactIndex = 0;contactIndex < numid1;contactIndex++){

                                // Equal lengths need an exact match; a 13-character contact such
                                // as +001234567890 matches a 10-character draft 1234567890 once
                                // its first three characters are dropped. The first contact that
                                // matches wins.
                                if(numbers[contactIndex].length() == mobilenos[ifrdraft].length()){
                        if(numbers[contactIndex].equals(mobilenos[ifrdraft]))
                        {n_num = names[contactIndex];break;}
                                }
                else if ((numbers[contactIndex].length() == 13) && (mobilenos[ifrdraft].length() == 10)) {
                    String realnum = (numbers[contactIndex]);
                    String realnum2 = (realnum.substring(3));
                    if (realnum2.equals(mobilenos[ifrdraft])) {
                        n_num = names[contactIndex];
                        break;
                    }

                }
                else if ((numbers[contactIndex].length() == 10) && (mobilenos[ifrdraft].length() == 13)) {

                    // In this case the draft carries the three-character prefix, so the draft is
                    // trimmed before it is compared with the contact.
                    String realnum3 = (mobilenos[ifrdraft].substring(3));
                    if (numbers[contactIndex].equals(realnum3)) {
                        n_num = names[contactIndex];
                        break;
                    }
                }
              }
                name_num[ifrdraft] = n_num;
                // Row text is the name or number, a space, then the message.
                append((n_num +" "+message),messageIcon);
                ifrdraft = ifrdraft +1;
                inputStream.reset();

            }
            rs.closeRecordStore();
            refrdraft.destroy();
            inputStream.close();
            inputDataStream.close();
        }catch (Exception ex) {ex.printStackTrace(); MessageStore.close(rs);}
        
                   addCommand(backCommand);

        // With no drafts only Back is offered and no row is selected.
        if ( numid != 0)
        {
           addCommand(openCommand);
        addCommand(deleteCommand1);
        addCommand(mark);
              setSelectedIndex(index, bool );
        }
        
       
        setCommandListener(this);
     }

    public void commandAction(Command command, Displayable d) {
        // Open, the list's select action, OK from Details and No from the single-delete
        // confirmation all show the draft at the selected row.
        if (command == List.SELECT_COMMAND || command == openCommand ||command==ok || command == SecSMS.noCommand )
        {
            indexnum = getSelectedIndex();
            num = messageIds.elementAt(indexnum);
            String s = num.toString();
            // Turns the stored Integer back into the record ID used for deleting and sending.
            selectedPosition = Integer.parseInt(s);

            // The title is the display name and the content is the message text, editable up to
            // 1600 characters.
            messageBox = new TextBox(name_num[indexnum],messages[indexnum],1600,TextField.ANY);

            messageBox.addCommand(backCommand1);
            messageBox.addCommand(sendCommand);
            messageBox.addCommand(deleteCommand);
            messageBox.addCommand(detailCommand);
            SecSMS.setScreen(messageBox);
            messageBox.setCommandListener(this);

        }
          else if (command == detailCommand) {
            // Recipient, date and time of the open draft, taken from the arrays at indexnum.
            Form item = new Form("Details", null);
            StringItem s_item = new StringItem("\nTo:", "");
          StringItem s_item1 = new StringItem("\nDate:", "");
          StringItem s_item2 = new StringItem("\nTime:", "");
          // A recipient equal to SecSMS.aserver is shown under a fixed label instead of its value.
          if (name_num[indexnum].equals(SecSMS.aserver)){
              s_item.setText("AutrienServer");
          }
          else  s_item.setText(name_num[indexnum]);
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
            SecSMS.navigateTo(7, 5);
        }
        else if (command == backCommand1)
        {
            SecSMS.showDrafts(indexnum);
        }
        else if( command == deleteCommand1)
        {
              // Asks first; the Yes and No replies come back here as SecSMS.yesCommand2 and
              // noCommand2.
              ConfirmForm c_confirm = new ConfirmForm( "","Delete all messages?", SecSMS.yesCommand2, SecSMS.noCommand2, this);
              SecSMS.setScreen(c_confirm);

        }
        else if ( command == SecSMS.yesCommand2)
        {
            Alert alert = new Alert("","All messages deleted",null, AlertType.INFO);
            alert.setTimeout(3000);
            try {
            // Removes the whole drafts store; the next openRecordStore with create true starts it
            // empty. On failure the alert shows the exception text instead.
            RecordStore.deleteRecordStore("drafts");
            } catch (RecordStoreException ex) { ex.printStackTrace(); alert.setString(ex.toString());}
            SecSMS.showDrafts(0);
            SecSMS.setScreen(alert);
        }
        else if (command == SecSMS.noCommand2)
        {
            SecSMS.setScreen(this);
        }
        //----------- Deleting Messages---------//
        else if ( command ==  deleteCommand)
        {
              // Confirmation for one draft; No comes back as SecSMS.noCommand and reopens that
              // draft.
              ConfirmForm c_confirm = new ConfirmForm( "","Delete message?", SecSMS.yesCommand, SecSMS.noCommand, this);
              SecSMS.setScreen(c_confirm);
        }
        else if (command == SecSMS.yesCommand)
        {
            // Deletes by record ID, then passes the row above to SecSMS.showDrafts: deleting row 3
            // passes 2 and deleting row 0 passes 0, so the index stays below the reduced row
            // count.
            deletemsg.deleteamsgfrmd(selectedPosition);
            if (indexnum == 0)
            {
                SecSMS.showDrafts(indexnum);
            }
            else
            {
                SecSMS.showDrafts(indexnum - 1);
            }
        }
        else if (command == sendCommand)
        {
    	   // Sends the box's current, possibly edited, text to the draft's stored number, together
    	   // with its row and record ID.
    	   String s = messageBox.getString();
    	   SecSMS.forwardd(mobilenos[indexnum],s,indexnum,selectedPosition);
    	   
        }


        //---------End Deleting Struff----------//
       else if( command == mark || command==proca)
        {
            // Clears this list's rows; the reloaded drafts go into the new multiple-selection list
            // instead.
            deleteAll();
            Image messageIcon = null;
            try {

                messageIcon = Image.createImage("/Message.png");
            }catch (IOException ex) {ex.printStackTrace();}


        //------Retreving Conttatc Deatails From Records -------//

     try { rs1 = RecordStore.openRecordStore("Contacts", true);
        numid1 = rs1.getNumRecords(); }catch(Exception e)   {Alert alert = new Alert("Alert",e.toString(),null, AlertType.WARNING);
            alert.setTimeout(Alert.FOREVER);}

        RecordEnumeration re1markc = null;
        try {
            int ifrmarkc =0;
            names = new String[numid1];
            numbers = new String[numid1];
byte[] byteInputData = new byte[2000];
            ByteArrayInputStream inputStream = new ByteArrayInputStream(byteInputData);
            DataInputStream inputDataStream = new DataInputStream(inputStream);
            re1markc = rs1.enumerateRecords(null, null, false);
            while (re1markc.hasNextElement() )
            {
                int recid1 = re1markc.nextRecordId();
                rs1.getRecord(recid1,byteInputData,0);
                String contactName = inputDataStream.readUTF();
                String contactNumber = inputDataStream.readUTF();
                names[ifrmarkc] = contactName;
                numbers[ifrmarkc] = contactNumber;
                ifrmarkc = ifrmarkc +1;
                 inputStream.reset();
            }
            rs1.closeRecordStore();
            re1markc.destroy();
            inputStream.close();
            inputDataStream.close();
        }catch (Exception ex) {ex.printStackTrace(); MessageStore.close(rs1);}

 try { rs = RecordStore.openRecordStore("drafts", true);
        numid = rs.getNumRecords(); }catch(Exception e)   {Alert alert = new Alert("Alert",e.toString(),null, AlertType.WARNING);
            alert.setTimeout(Alert.FOREVER);}

  //---------- For Marking several-------------//
exitc = new Command("Back",Command.BACK,1);
process = new Command("Delete Messages",Command.OK,2);
markall = new Command("Mark all",Command.OK,1);
 unmarkall = new Command("UnMark all",Command.OK,1);
// A new MULTIPLE list is built each time, so arriving here through No on the confirmation drops
// any earlier marks.
form = new List("Drafts", List.MULTIPLE);
form.setTicker(ticker);

        RecordEnumeration refrmarkd= null;
        try {
            int ifrmarkd =0;
            String n_num = null;
            name_num = new String[numid];
            mobilenos = new String[numid];
            messages = new String[numid];
            _s_date = new String[numid];
            _s_time = new String[numid];


byte[] byteInputData = new byte[2000];
            ByteArrayInputStream inputStream = new ByteArrayInputStream(byteInputData);
            DataInputStream inputDataStream = new DataInputStream(inputStream);
            comparator = new Comparator();

            // IDs are rebuilt from scratch so that row i of the new list still maps to
            // messageIds[i].
            messageIds.removeAllElements();
            refrmarkd = rs.enumerateRecords(null, comparator, false);
            while (refrmarkd.hasNextElement() )
            {
                int recid = refrmarkd.nextRecordId();
                messageIds.addElement(new Integer(recid));
                inputDataStream = new DataInputStream(new ByteArrayInputStream(rs.getRecord(recid)));
                String mobileno = inputDataStream.readUTF();
                String message = inputDataStream.readUTF();
                _s_date[ifrmarkd] = inputDataStream.readUTF();
                _s_time[ifrmarkd] = inputDataStream.readUTF();
                mobilenos[ifrmarkd] = mobileno;
                messages[ifrmarkd] = message;
                n_num = mobileno;

              for(contactIndex = 0;contactIndex < numid1;contactIndex++){

                                if(numbers[contactIndex].length() == mobilenos[ifrmarkd].length()){
                        if(numbers[contactIndex].equals(mobilenos[ifrmarkd]))
                        {n_num = names[contactIndex];break;}
                                }
                else if ((numbers[contactIndex].length() == 13) && (mobilenos[ifrmarkd].length() == 10)) {
                    String realnum = (numbers[contactIndex]);
                    String realnum2 = (realnum.substring(3));
                    if (realnum2.equals(mobilenos[ifrmarkd])) {
                        n_num = names[contactIndex];
                        break;
                    }

                }
                else if ((numbers[contactIndex].length() == 10) && (mobilenos[ifrmarkd].length() == 13)) {

                    String realnum3 = (mobilenos[ifrmarkd].substring(3));
                    if (numbers[contactIndex].equals(realnum3)) {
                        n_num = names[contactIndex];
                        break;
                    }
                }
              }
                name_num[ifrmarkd] = n_num;
                // Same row text as the main list, added to the marking list.
                form.append((n_num +" "+message),messageIcon);
                ifrmarkd = ifrmarkd +1;
                inputStream.reset();

            }
            rs.closeRecordStore();
            refrmarkd.destroy();
            inputStream.close();
            inputDataStream.close();
        }catch (Exception ex) {ex.printStackTrace(); MessageStore.close(rs);}

         form.addCommand(exitc);
                    form.addCommand(markall);
                    form.addCommand(process);
                    form.setCommandListener(this);
                    SecSMS.setScreen(form);
        }
         else if (command == markall) {
               // Marks every row; the swap to UnMark all happens inside the loop, so an empty list
               // keeps Mark all.
               for (int x = 0; x < form.size(); x++) {
                            form.setSelectedIndex(x, true);
                            form.removeCommand(markall);
                            form.addCommand(unmarkall);
                         }
        }
        else if (command == unmarkall) {
                // Reverse of Mark all: clears every mark and swaps the command back.
                for (int x = 0; x < form.size(); x++) {
                            form.setSelectedIndex(x, false);
                            form.removeCommand(unmarkall);
                            form.addCommand(markall);
                         }
        }
       else if (command == process) {
                // Yes and No come back as the static prook and proca.
                ConfirmForm c_confirm = new ConfirmForm( "","Delete marked messages?", prook, proca, this);
              SecSMS.setScreen(c_confirm);

 }
        else if ( command == prook ){
                    boolean markfrd = false;
                    // One flag per row, filled from the marks by getSelectedFlags.
                    boolean[] picks = new boolean[form.size()];
                    form.getSelectedFlags(picks);
                    for (int x = 0; x < picks.length; x++) {
                        if (picks[x]) {
                           indexnum = x;
                           markfrd  = true;
                            num = messageIds.elementAt(indexnum);
                            String s = num.toString();
                            int i1 = Integer.parseInt(s);
                          // Deletion uses the record ID, so removing one record does not change
                          // the IDs of later marked rows still to be read from messageIds.
                          deletemsg.deleteamsgfrmd(i1);
                            }
                            }
                     // The main list is shown again from row 0 only if at least one row was
                     // marked.
                     if ( markfrd) {

                            SecSMS.showDrafts(0);
                            }
                            else {
                                  Alert alert = new Alert("","Mark messages first",null, AlertType.ERROR);
                                  alert.setTimeout(1500);
                                  // Nothing was marked, so the marking screen is rebuilt as No
                                  // would rebuild it, and then the alert is set last.
                                  commandAction(proca, d);
                                  SecSMS.setScreen(alert);
                           }

        }
        
        else if ( command == exitc ){ SecSMS.showDrafts(0);}
}

    /**
     * Sorts draft records by the long written after their four strings.
     */
    static class Comparator implements RecordComparator
    {
        private byte[] comparatorInputData = new byte[3000];
        private ByteArrayInputStream comparatorInputStream = null;
        private DataInputStream comparatorInputDataType = null;
        public int compare(byte[] record1,byte[] record2)
        {
            long rec1;
            long rec2;
            String record1int = null;
            String record2int = null;
            comparatorInputStream = new ByteArrayInputStream(record1);
            comparatorInputDataType = new DataInputStream(comparatorInputStream);
            try{
                // Skip the number, text, date and time to reach the long.
                comparatorInputDataType.readUTF();
                comparatorInputDataType.readUTF();
                comparatorInputDataType.readUTF();
                comparatorInputDataType.readUTF();
                rec1 = comparatorInputDataType.readLong();
                record1int = Long.toString(rec1);
            }
            catch(IOException ex){ex.printStackTrace();}
            comparatorInputStream = new ByteArrayInputStream(record2);
            comparatorInputDataType = new DataInputStream(comparatorInputStream);
            try{
                comparatorInputDataType.readUTF();
                comparatorInputDataType.readUTF();
                comparatorInputDataType.readUTF();
                comparatorInputDataType.readUTF();
                rec2 = comparatorInputDataType.readLong();
                record2int = Long.toString(rec2);
            }
            catch(IOException ex){ex.printStackTrace();}
            // Compares the decimal texts rather than the numbers: "200" against "150" gives a
            // positive result, so 200 is placed first.
            int result = record1int.compareTo(record2int);
            if (result == 0)
            {
                return RecordComparator.EQUIVALENT;
            }
            else if (result < 0)
            {
                // A smaller text puts record1 after record2, so enumeration runs from the largest
                // value down.
                return RecordComparator.FOLLOWS;
            }
            else
            {
                return RecordComparator.PRECEDES;
            }
        }
    }
}
