/*
 * Lists the records of the "news" record store as "BulletinDesk" entries, with an icon telling
 * read from new, and lets the user open, forward, delete or bulk-delete them. The constructor and
 * the "Mark several" branch both decode every record into parallel arrays and the recordIds
 * vector, in Comparator order, so one list position indexes all of them. commandAction serves
 * every screen created here and tells them apart only by the incoming Command. The position and
 * record id are kept in static fields between those screens.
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
import javax.microedition.lcdui.Ticker;
import javax.microedition.rms.RecordComparator;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public class news extends List implements CommandListener {

    /**
     * numid is the record count read when the store is opened; it sizes the arrays, and when it is
     * zero only Back is offered.
     */
    private int numid ,numid1;
    Command exitCommand;
    Command backCommand;
    Command deleteCommand,deleteCommand1,backCommand1;
    Command forwardCommand, openCommand;

    private Command detailCommand, backCommand2;
    RecordStore recordStore= null ;
    Vector recordIds = new Vector();
    static int selectedRecordId;
    private Comparator comparator = null;
    static int unusedIndex;
    private TextBox messageBox;
    /**
     * Position of the message being viewed or last marked; being static, it is shared by every
     * news instance and survives the switches between list, message box and confirmations.
     */
    private static int indexnum;
    private Object num;
    /**
     * Parallel arrays filled in list order: slot i of mobilenos, messages, _s_date, _s_time and
     * mlong belongs to list item i and to recordIds element i.
     */
    String[] mobilenos, messages ,_s_date,_s_time,names,numbers;
     long[] mlong;

    public static Command prook = new Command("Yes", Command.SCREEN, 1);
    public static Command proca = new Command("No", Command.CANCEL, 2);
    /**
     * A separate Command with the same label and type as proca; it is the No of the single-delete
     * confirmation, and commandAction treats it like Open, so declining reopens the message.
     */
    public static Command v1 = new Command("No", Command.CANCEL, 2);
    public static Command ok = new Command("OK", Command.SCREEN, 1);

    Ticker ticker = new Ticker(memTicker.getTicker());
    private static boolean bool = true;

        /**
         * Multiple-choice copy of this list built by the "Mark several" branch; the mark-all,
         * delete-marked and exit branches act on it, so they rely on that branch having run first.
         */
        private List form;
        private Command exitc;
        private Command process;
        private Command markall;
        private Command mark,unmarkall;
        
    /**
     * index is the position to preselect. It is applied only when the store holds records, and
     * List.setSelectedIndex throws IndexOutOfBoundsException if it lies outside the appended
     * entries.
     */
    public news(int index)
    {
        super("News", List.IMPLICIT);
        setTicker(ticker);
        openCommand = new Command("Open", Command.SCREEN, 1);
        exitCommand = new Command("Exit", Command.EXIT, 1);
        backCommand = new Command("Back", Command.BACK, 2);
        deleteCommand = new Command("Delete", Command.SCREEN, 1);
        deleteCommand1 = new Command("Delete All msgs", Command.SCREEN, 2);
        backCommand1 = new Command("Back",Command.BACK,0);
        forwardCommand = new Command("Forward", Command.SCREEN, 1);

        detailCommand = new Command("Details", Command.SCREEN, 1);
        backCommand2 = new Command("Back", Command.BACK, 2);
        messageBox = new TextBox("", "", 1600, 0);
  
        mark=new Command("Mark several", Command.SCREEN, 2);

        try
        {
                 // The true flag creates the store when it is missing, so an empty store yields
                 // numid 0 rather than an exception.
                 recordStore = RecordStore.openRecordStore("news",true);
                 numid = recordStore.getNumRecords();

                      
        }
        catch (Exception e)
        {
                 e.printStackTrace();
        }



        RecordEnumeration reoffriends=null;
        try
        {

                       int ioffriends=0;
                       mobilenos=new String[numid];
                       messages= new String[numid];
                       _s_date= new String[numid];
                        _s_time= new String[numid];
                        mlong= new long[numid];


                        byte[] byteInputData = new byte[2000];
                        Image newIcon=Image.createImage("/new.png");
                        Image readIcon=Image.createImage("/Read.png");
                        // Each record is read from an array of its own length, so a long one fits too.
                        ByteArrayInputStream inputStream=new ByteArrayInputStream(byteInputData);
                       DataInputStream inputDataStream=new DataInputStream(inputStream);
                       

                      comparator = new Comparator();
                      // A null filter keeps every record, the comparator sets the order, and false
                      // makes the enumeration a snapshot that does not follow later store changes.
                      reoffriends = recordStore.enumerateRecords(null,comparator,false);
                      while(reoffriends.hasNextElement())
                        {
                         int recid=reoffriends.nextRecordId();
                          // Record ids are stored in the same order as the appended items; this is
                          // how commandAction maps a list position back to the record to open or
                          // delete.
                          recordIds.addElement(new Integer(recid));

                          inputDataStream = new DataInputStream(new ByteArrayInputStream(recordStore.getRecord(recid)));
                           // The read order fixes the record layout: sender number, message, date
                           // and time as UTF strings, then the read flag and a long timestamp.
                           // Comparator and the mark branch decode the same layout, so all three
                           // must change together with the writer.
                           String mobileno= inputDataStream.readUTF();
                          String message= inputDataStream.readUTF();
                           _s_date[ioffriends] = inputDataStream.readUTF();
                           _s_time[ioffriends]= inputDataStream.readUTF();
                            boolean isRead = inputDataStream.readBoolean();
                             mlong[ioffriends]= inputDataStream.readLong();


                            mobilenos[ioffriends] = mobileno;
                             messages[ioffriends] = message;
                            // Every item gets the same label; only the icon distinguishes a read
                            // message from a new one.
                            if(isRead==true)
                            {
                               append("BulletinDesk",readIcon);
                            }
                            else
                            {
                               append("BulletinDesk",newIcon);
                            }
                            ioffriends++;
                            inputStream.reset();


                        }
                      // The store is closed once the enumeration finishes; later branches reopen
                      // it when they need it.
                      recordStore.closeRecordStore();
                     reoffriends.destroy();
                     inputStream.close();
                    inputDataStream.close();
        }
        catch(Exception ex)
        {
              ex.printStackTrace();
              MessageStore.close(recordStore);
        }




          addCommand(backCommand);

                // With no records only Back is added and no selection is set, so opening or
                // deleting cannot be reached from an empty list.
                if (numid != 0)
                {

                         addCommand(openCommand);
                         addCommand(deleteCommand1);
                         addCommand(mark);
                          setSelectedIndex(index, bool);
                }
                 setCommandListener(this);
        }

        /**
         * Listener for this list and for every screen it creates, so each branch is chosen only by
         * which Command arrives, never by the Displayable.
         */
        public void commandAction(Command command, Displayable displayable)
        {
                 // ok (from Details) and v1 (No on the delete confirmation) come from other
                 // screens, but getSelectedIndex still returns this list's selection, so they
                 // reopen the same message.
                 if(command == List.SELECT_COMMAND||command==ok ||command==openCommand||command == v1)
                 {
                          indexnum=getSelectedIndex();
                          String retrieved = getString(indexnum);
                          // The Integer stored at that position becomes a record id through its
                          // decimal string; for example position 2 holding Integer 7 gives
                          // selectedRecordId 7.
                          num = recordIds.elementAt(indexnum);
                          String s= num.toString();
                          int number=Integer.parseInt(s);

                          selectedRecordId = number;

                           MessageStore r=new MessageStore();
                          r.updateNews(mobilenos[indexnum],messages[indexnum],_s_date[indexnum],_s_time[indexnum],mlong[indexnum],selectedRecordId);

                          // Titled with the item label, holding up to 1600 characters with no
                          // input constraint, and wired to this listener so its four commands come
                          // back here.
                          messageBox = new TextBox(retrieved, messages[indexnum], 1600, 0);
                          messageBox.addCommand(forwardCommand);
                         messageBox.addCommand(detailCommand);
                         messageBox.addCommand(deleteCommand);
                         messageBox.addCommand(backCommand1);
                         SecSMS.setScreen(messageBox);
                         messageBox.setCommandListener(this);

                 
                 }
                  else if (command == detailCommand)
                  {

                            // The sender is always shown as the fixed text BulletinDesk, not the
                            // stored number; date and time come from the cached arrays at
                            // indexnum, and OK returns to the message through the open branch.
                            Form item= new Form("Details", null);
                            StringItem s_item =new StringItem("\nFrom:", "");
                            StringItem  s_item1 = new StringItem("\nDate:", "");
                            StringItem  s_item2 = new StringItem("\nTime:", "");

                            s_item.setText("BulletinDesk");
                            s_item1.setText(_s_date[indexnum]);
                            s_item2.setText(_s_time[indexnum]);
                            item.append(s_item);
                            item.append( s_item1);
                            item.append( s_item2);
                           item.addCommand(ok);
                           item.setCommandListener(this);
                           SecSMS.setScreen(item);


                   }
                 else if (command == backCommand)
                {
                          SecSMS.navigateTo(7,3);

                 }
                 else if( command == backCommand1 || command == backCommand2 )
                 {
                          // Leaving the message passes the current position on to the screen being
                          // navigated to.
                          SecSMS.navigateTo(21, indexnum);
                 }
                 else if(command ==deleteCommand1){
                // ConfirmForm is given this object as listener, so its Yes and No come back here
                // as SecSMS.yesCommand2 and SecSMS.noCommand.
                ConfirmForm c_confirm=new ConfirmForm("","Delete all messages?",SecSMS.yesCommand2,SecSMS.noCommand,this);
                SecSMS.setScreen(c_confirm);
                }
                else if(command==SecSMS.yesCommand2)
                {

                Alert alert=new Alert("","All messages deleted",null,AlertType.INFO);
                alert.setTimeout(3000);
                        try
                        {
                        // Removes the whole store rather than single records; the next
                        // openRecordStore with true makes an empty one. A missing or still-open
                        // store raises RecordStoreException, whose text then replaces the alert
                        // message.
                        RecordStore.deleteRecordStore("news");
                    }catch(RecordStoreException ex)
                    {
                      ex.printStackTrace();
                      alert.setString(ex.toString());
                    }

                SecSMS.navigateTo(21,0);
                SecSMS.setScreen(alert);

                }
                else if(command==SecSMS.noCommand)
                {
                SecSMS.navigateTo(21,0);
                }

                else if(command ==deleteCommand )
                {
                // The No here is v1, which the first branch handles as Open, so declining returns
                // to the message.
                ConfirmForm c_confirm=new ConfirmForm("","Delete message?",SecSMS.yesCommand,v1,this);
                SecSMS.setScreen(c_confirm);
                }
                else if(command ==SecSMS.yesCommand )
                {
                // Deletes by the record id fixed when the message was opened, not by the list's
                // current selection.
                deletemsg.deleteamsgfrmnews(selectedRecordId);
                // The list will be one item shorter, so the selection moves up one: deleting item
                // 3 reselects item 2, while deleting item 0 stays at 0.
                if (indexnum==0)
                {
                SecSMS.navigateTo(21,indexnum);
                }
                else
                {
                SecSMS.navigateTo(21,indexnum-1);
                }
                }

                else if (command == forwardCommand)
                {

                SecSMS.forwardnews(messages[indexnum],indexnum);
                }

                else if(command == mark || command == proca)
                {

                  // Reached from Mark several and from No on the bulk-delete confirmation; in both
                  // cases the store is read again so the new list matches its current contents.
                  try
                         {
                                  recordStore = RecordStore.openRecordStore("news",true);
                                  numid = recordStore.getNumRecords();
                         }
                         catch (Exception e)
                         {
                           Alert alert=new Alert("Alert",e.toString(),null,AlertType.WARNING);
                           alert.setTimeout(Alert.FOREVER);
                         }
                      RecordEnumeration reforfrmark=null;


                        try
                        {
                        exitc = new Command("Back", Command.BACK, 1);
                        process = new Command("Delete Messages", Command.SCREEN, 2 );
                        markall = new Command("Mark all", Command.SCREEN, 1 );
                        unmarkall = new Command("UnMark all", Command.SCREEN, 1 );

                       // A fresh MULTIPLE list is built on each entry, so marks made earlier are
                       // dropped.
                       form=new List("News",List.MULTIPLE);
                       form.setTicker(ticker);
                        int iforfrmark=0;
                        String n_num = null;

                        // The arrays are replaced and recordIds emptied below, so positions in the
                        // new list map to the same slots as in the constructor.
                        mobilenos=new String[numid];
                        messages= new String[numid];
                        _s_date= new String[numid];
                        _s_time= new String[numid];
                        mlong= new long[numid];


                        byte[] byteInputData = new byte[2000];
                        Image newIcon=Image.createImage("/new.png");
                        Image readIcon=Image.createImage("/Read.png");
                        ByteArrayInputStream inputStream=new ByteArrayInputStream(byteInputData);
                        DataInputStream inputDataStream=new DataInputStream(inputStream);


                       comparator = new Comparator();
                      recordIds.removeAllElements();
                      reforfrmark = recordStore.enumerateRecords(null,comparator,false);
                      while(reforfrmark.hasNextElement())
                        {
                                int recid=reforfrmark.nextRecordId();
                                recordIds.addElement(new Integer(recid));
                                inputDataStream = new DataInputStream(new ByteArrayInputStream(recordStore.getRecord(recid)));
                                String mobileno= inputDataStream.readUTF();
                                String message= inputDataStream.readUTF();
                                _s_date[iforfrmark] = inputDataStream.readUTF();
                                _s_time[iforfrmark]= inputDataStream.readUTF();
                                boolean isRead = inputDataStream.readBoolean();
                                mlong[iforfrmark]= inputDataStream.readLong();
                                mobilenos[iforfrmark] = mobileno;
                                messages[iforfrmark] = message;
                                if(isRead==true)
                                {
                                        form.append("BulletinDesk",readIcon);
                                }
                                else
                                {
                                        form.append("BulletinDesk",newIcon);
                                }
                                iforfrmark++;
                                inputStream.reset();

                        }
                    recordStore.closeRecordStore();
                    reforfrmark.destroy();
                    inputStream.close();
                    inputDataStream.close();
                       }
                       catch(Exception ex)
                       {
                               ex.printStackTrace();
                               MessageStore.close(recordStore);
                        }

                     // unmarkall is created above but only added by the mark-all branch, which
                     // swaps it in for markall.
                     form.addCommand(exitc);
                     form.addCommand(markall);
                     form.addCommand(process);

                     form.setCommandListener(this);
                     SecSMS.setScreen(form);

                }

                else if (command==markall)
				{
					// Marks each element. The command swap inside the loop takes effect once,
					// because addCommand ignores a command already present and removeCommand
					// ignores an absent one. On an empty list the loop never runs and the commands
					// stay unchanged.
					for(int x=0; x<form.size(); x++)
					{
						form.setSelectedIndex(x,true);
						form.removeCommand(markall);
						form.addCommand(unmarkall);

												    
				    }					
        		}
				else if (command==unmarkall)
				{
					// Mirror of mark all: clears every mark and swaps the commands back.
					for(int x=0; x<form.size(); x++)
					{
						form.setSelectedIndex(x,false);
						form.removeCommand(unmarkall);
						form.addCommand(markall);

					}
				}
				else if (command==process)
				{
					ConfirmForm c_confirm=new ConfirmForm("","Delete marked message?",prook,proca,this);
			 	 	SecSMS.setScreen(c_confirm);
				}
				else if (command==prook)
				{
				  	
					boolean markfrd = false;

					// One slot per list item; getSelectedFlags sets slot x true when item x is
					// marked.
					boolean[] picks = new boolean[form.size()];
					
					form.getSelectedFlags(picks);

					for(int x=0; x<picks.length; x++)
					{
						if(picks[x]==true)
						{
													// Each marked position is mapped through recordIds
													// to its record id and deleted at once, leaving
													// indexnum at the last marked position. recordIds is
													// not altered here, so later positions still map to
													// their own ids.
													indexnum=x;
													markfrd=true;
												num = recordIds.elementAt(indexnum);
												String s= num.toString();
												int i1=Integer.parseInt(s);

												deletemsg.deleteamsgfrmnews(i1);
						}
					}

					// With nothing marked, the proca branch rebuilds and shows the marking list,
					// then the alert is shown over it.
					if(markfrd==true)
					{
					SecSMS.navigateTo(21, 0);
					}
					else
					{
					Alert alert=new Alert("","Mark messages first",null,AlertType.ERROR);
                    alert.setTimeout(1500);
					commandAction(proca,displayable);
					SecSMS.setScreen(alert);
					}
				}
				
				else if(command==exitc) 
				{
					SecSMS.navigateTo(21,0);

				}
		 
}

// Orders records by the stored timestamp, newest first.
class Comparator implements RecordComparator
{
         private byte[] comparatorInputData = new byte[3000];
         private ByteArrayInputStream comparatorInputStream = null;
         private DataInputStream comparatorInputDataType = null;




         /**
          * Called by the enumeration with pairs of raw records; each record is wrapped in its own
          * stream and decoded as far as its trailing long timestamp.
          */
         public int compare(byte[] record1, byte[] record2)
         {
         String record1int = null;
         String record2int = null;
         long rec1 = 0;
         long rec2 = 0;
         comparatorInputStream = new ByteArrayInputStream(record1);
         comparatorInputDataType= new DataInputStream(comparatorInputStream);


         try {
                // The four strings and the read flag are read only to skip past them, following
                // the layout written for news records.
                comparatorInputDataType.readUTF();
                comparatorInputDataType.readUTF();
                comparatorInputDataType.readUTF();
                comparatorInputDataType.readUTF();
                 comparatorInputDataType.readBoolean();
                 rec1 = comparatorInputDataType.readLong();
                 record1int = Long.toString(rec1);
                }
          catch(IOException ex)
               {ex.printStackTrace();}

                comparatorInputStream = new ByteArrayInputStream(record2);
                comparatorInputDataType= new DataInputStream(comparatorInputStream);



         try {

                  comparatorInputDataType.readUTF();
                  comparatorInputDataType.readUTF();
                  comparatorInputDataType.readUTF();
                  comparatorInputDataType.readUTF();
                  comparatorInputDataType.readBoolean();
                  rec2 = comparatorInputDataType.readLong();
                  record2int = Long.toString(rec2);
                 }
          catch(IOException ex)
               {ex.printStackTrace();}

               // Timestamps are compared as decimal strings, character by character, which agrees
               // with numeric order when both have the same number of digits. For "1700000000500"
               // against "1700000000400", '5' beats '4', the result is positive, and PRECEDES puts
               // record1 first, so the later time is listed earlier.
               int result = record1int.compareTo(record2int);
               if (result == 0)
                return RecordComparator.EQUIVALENT;
                else if (result < 0)
                return RecordComparator. FOLLOWS;
                else
                return RecordComparator.PRECEDES;
         }
     }

}
