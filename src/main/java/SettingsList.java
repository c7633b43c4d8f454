/*
 * Settings menu shown as an implicit list whose four entries map by position to SecSMS.navigateTo
 * screens 19, 20 and 18 or to SecSMS.changePass. Back calls SecSMS.navigateTo(7, 8), and the
 * constructor preselects the position it is given.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.Ticker;

public class SettingsList extends List implements CommandListener {
Ticker ticker = new Ticker(memTicker.getTicker());
        
		private static Command back = new Command("Back",Command.BACK,1);
        private static boolean bool=true;

	public SettingsList(int index)
	{

		super("Settings",IMPLICIT);
		setTicker(ticker);


		append("Sent",SecSMS.sentIcon);
		append("Drafts",SecSMS.draftsIcon);
		append("Friends", SecSMS.friendsIcon);
                append("Change Password", SecSMS.pass);

		
		addCommand(back);
			
		setCommandListener(this);


        // List.setSelectedIndex throws IndexOutOfBoundsException unless index is 0 to 3, the four
        // entries appended above.
        setSelectedIndex(index, bool);

	
	}


	public void commandAction(Command c,Displayable d)
	{
		if(c==SELECT_COMMAND)
		{
		       // Case numbers follow the append order, so reordering or adding entries means
		       // renumbering these cases.
		       switch(getSelectedIndex())
		       {
			
			case 0:
			
			SecSMS.navigateTo(19,0);
			break;
			
						
			case 1:
			
			SecSMS.navigateTo(20,0);
			break;
			
			case 2:	
			
			SecSMS.navigateTo(18,0); 
			break;

			case 3:	
			
			SecSMS.changePass();

			break;
			
		}
			

	
	
	}	
			if(c==back)
			{
			SecSMS.navigateTo(7, 8);
                          
			}

	
	}		
}
