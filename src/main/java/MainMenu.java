/*
 * Builds the top-level menu as an implicit list of ten icon entries, and sends a selection to a
 * screen through SecSMS.navigateTo. Before any entry is added, the constructor counts the drafts,
 * then parses every record of the inbox, myfolder and news stores to count the ones whose read
 * flag is false. Each non-zero count appears in brackets after its label. If the disable store
 * holds any record, it calls SecSMS.exitApp and returns before the list is filled.
 */
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.Ticker;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

public final 
class MainMenu extends List
implements CommandListener {
  
    /**
     * Custom command for the highlighted entry; commandAction treats it the same as the list's
     * implicit select.
     */
    private Command openCommand;
    private Ticker ticker = new Ticker (memTicker.getTicker());
    /**
     * The inbox, myfolder, news and disable stores are opened into this one field in turn, each
     * replacing the last.
     */
    private RecordStore recordStore = null, draftsStore = null;

    private static boolean defaultSelect = true;
    
    /**
     * All start at zero; the unread counters grow by one per unread record, while draftCount and
     * disableCount take a store's record count.
     */
    private int unreadInbox , unreadOffers ,unreadNews,disableCount,draftCount;
    
    public MainMenu(int selectedIndex) {
        
      super("Secure Messaging", IMPLICIT);
      openCommand = new Command("Open", Command.ITEM, 1);
      String inboxString = "inbox";
      String offersString = "myfolder";
      String newsString = "news";

      // Create is true, so a missing store is made empty and its count stays zero.
      try{
      recordStore = RecordStore.openRecordStore(inboxString,true);
      }catch(Exception e)  {
          Alert trial = new Alert("Alert",e.toString(),null,AlertType.WARNING);
          trial.setTimeout(Alert.FOREVER);
      }
      
       try{
      draftsStore = RecordStore.openRecordStore("drafts",true);
      draftCount = draftsStore.getNumRecords();
      draftsStore.closeRecordStore();
      }catch(Exception e)  {
          Alert trial = new Alert("Alert",e.toString(),null,AlertType.WARNING);
          trial.setTimeout(Alert.FOREVER);
      }
      
      // Each record holds four strings, a read flag and a time; count the unread ones
      try{
        // Each record is copied into this 3000-byte buffer at offset 0, so a record must fit in
        // 3000 bytes or getRecord throws and the catch ends the count.
        int rId;
        byte[] data = new byte[3000];
  
          
        // The streams wrap the buffer once; because getRecord overwrites the same array, they see
        // each new record without being rebuilt.
        ByteArrayInputStream bais = new ByteArrayInputStream(data);
        DataInputStream adis = new DataInputStream(bais);
  
        RecordEnumeration re = recordStore.enumerateRecords(null,null,false);
        while(re.hasNextElement()) {
            rId = re.nextRecordId();
            recordStore.getRecord(rId,data,0);
            // Fields must be read in their stored order; only the read flag is used, and the
            // others are read to reach it.
            String msg = adis.readUTF();
            String sender = adis.readUTF();
            String number = adis.readUTF();
            String date = adis.readUTF();
            boolean readFlag = adis.readBoolean();
            long  recordTime = adis.readLong();
            // Example: records with flags false, true, false leave unreadInbox at 2 and give the
            // label Inbox(2).
            if(!readFlag){
                                    ++unreadInbox;
                            }
            // Returns the stream to offset 0, the default mark of a ByteArrayInputStream, so the
            // next record is parsed from its start.
            bais.reset();
        }
        // Reached only if every record parsed; any exception, including one from a store that did
        // not open, jumps to the catch and keeps the count found so far.
        recordStore.closeRecordStore();
        if (re!= null) {
           re.destroy ();
        }
        bais.close();
        adis.close();
        }catch(Exception e)  {
          e.printStackTrace();
      }
      
      try {
      // Same create, parse and count steps, for the myfolder store shown as Offers and then for
      // news.
      recordStore = RecordStore.openRecordStore(offersString,true);
      }catch(Exception e)  {
          Alert trial = new Alert("Alert",e.toString(),null,AlertType.WARNING);
          trial.setTimeout(Alert.FOREVER);
      }
      try{
        int rId;
        byte[] data = new byte[3000];
  
          
        ByteArrayInputStream bais = new ByteArrayInputStream(data);
        DataInputStream adis = new DataInputStream(bais);
  
        RecordEnumeration re = recordStore.enumerateRecords(null,null,false);
        while(re.hasNextElement()) {
            rId = re.nextRecordId();
            recordStore.getRecord(rId,data,0);
            String msg = adis.readUTF();
            String sender = adis.readUTF();
            String number = adis.readUTF();
            String date = adis.readUTF();
            boolean readFlag = adis.readBoolean();
            long  recordTime = adis.readLong();
            if(!readFlag){
                                    ++unreadOffers;
                            }
            bais.reset();
        }
        recordStore.closeRecordStore();
        if (re!= null) {
           re.destroy ();
        }
        bais.close();
        adis.close();
        }catch(Exception e)  {
          e.printStackTrace();
      }
      
      try {
      recordStore = RecordStore.openRecordStore(newsString,true);
      }catch(Exception e)  {
          Alert trial = new Alert("Alert",e.toString(),null,AlertType.WARNING);
          trial.setTimeout(Alert.FOREVER);
      }
        try{
        int rId;
        byte[] data = new byte[3000];
  
          
        ByteArrayInputStream bais = new ByteArrayInputStream(data);
        DataInputStream adis = new DataInputStream(bais);
  
        RecordEnumeration re = recordStore.enumerateRecords(null,null,false);
        while(re.hasNextElement()) {
            rId = re.nextRecordId();
            recordStore.getRecord(rId,data,0);
            String msg = adis.readUTF();
            String sender = adis.readUTF();
            String number = adis.readUTF();
            String date = adis.readUTF();
            boolean readFlag = adis.readBoolean();
            long  recordTime = adis.readLong();
            if(!readFlag){
                                    ++unreadNews;
                            }
            bais.reset();
        }
        recordStore.closeRecordStore();
        if (re!= null) {
           re.destroy ();
        }
        bais.close();
        adis.close();
        }catch(Exception e)  {
          e.printStackTrace();
      }
      
    try {
    try{
          // Any record at all counts; the contents of the disable store are never read.
          recordStore = RecordStore.openRecordStore("disable",true);
          disableCount = recordStore.getNumRecords();
          recordStore.closeRecordStore();
      }catch(Exception e)  {
          Alert trial = new Alert("Alert",e.toString(),null,AlertType.WARNING);
          trial.setTimeout(Alert.FOREVER);
      }
      // A non-zero count returns here, so the list is left without entries, ticker or commands.
      if(disableCount != 0)
     {SecSMS.exitApp();
     return;}
     else
      // We add our menu items as Images
     {int _selectedIndex = selectedIndex;
      // The entries below must keep this order, because commandAction maps indexes 0 to 9 to
      // screens by position.
      MainMenu _main = this;
      _main.setTicker(ticker);
      _main.append("New message", SecSMS.writeIcon);
      
      if(_main.unreadInbox != 0)
      _main.append("Inbox(" + _main.unreadInbox + ")", SecSMS.inboxIcon);
	else
 	_main.append("Inbox", SecSMS.inboxIcon);
      
      if(_main.unreadOffers != 0)
     _main.append("Offers("+_main.unreadOffers+")", SecSMS.myFolderIcon);
 	else
 	_main.append("Offers", SecSMS.myFolderIcon);
      
      if(_main.unreadNews != 0)
      _main.append("News("+_main.unreadNews+")", SecSMS.news);  
      else
	  _main.append("News", SecSMS.news);
      
      _main.append("Sent", SecSMS.sentIcon);
      
      // Counts all drafts records, read or not; four records show Drafts(4).
      if (_main.draftCount != 0)
          _main.append("Drafts(" + _main.draftCount + ")", SecSMS.draftsIcon);
	else
 	_main.append("Drafts", SecSMS.draftsIcon);
      _main.append("Friends", SecSMS.friendsIcon);
      _main.append("Contacts", SecSMS.contactsIcon);
      _main.append("Settings", SecSMS.settingsIcon);
      _main.append("Miscellaneous", SecSMS.miscIcon);
      _main.setFitPolicy(List.TEXT_WRAP_OFF);
      _main.setCommandListener(this);
      // selectedIndex must be 0 to 9; outside that range this throws, and the outer catch then
      // skips adding Open and Exit.
      _main.setSelectedIndex(_selectedIndex, defaultSelect);
      _main.addCommand(openCommand);
      _main.addCommand(new Command("Exit", Command.EXIT, 1));
      }
    } catch (Exception e) {
        e.printStackTrace();
    }
      }
    /**
     * Both the implicit select and Open act on the highlighted index, paired by position with the
     * entries appended in the constructor.
     */
    public final void commandAction(Command command, Displayable d) {
    if(command == List.SELECT_COMMAND || command == openCommand) {
      switch(this.getSelectedIndex()) 
      {   case 0://write new message
                   try {SecSMS.navigateTo(0, 0);}
                    catch(Exception ex)
                   {System.out.println(ex);}
                    break;
	case 1://inbox
                    SecSMS.navigateTo(1, 0);
                    break;
 	case 2://Offer Zone
                    SecSMS.navigateTo(11, 0);
                    break;
 	case 3://News Broadcasting
                    SecSMS.navigateTo(21, 0);
                    break;
 	case 4://sent    
 		    SecSMS.navigateTo(2, 0);
                    break;
 	case 5://Draft 
 		    SecSMS.navigateTo(8, 0);
                    break;
 	case 6://Friends  
 		    SecSMS.navigateTo(13, 0);
                    break;
 	case 7://Contacts  
 		    SecSMS.navigateTo(9, 0);
                    break;
 	case 8://Settings  
 		    SecSMS.navigateTo(3, 0);
                    break;
 	case 9://Miscellaneous
                    SecSMS.navigateTo(15, 0);
                    break;
	}
      // if the exit command is fired, exit the MIDlet
    }  else if(command.getCommandType() == Command.EXIT) {
          SecSMS.exitApp();
         }
    }
}
