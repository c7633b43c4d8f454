/*
 * Unlocks screen 16 only when the typed text equals Mem.getPassword(). It keeps the moment of the
 * last correct entry in the static lastLoginTime, which other classes can read. Its OK and Cancel
 * commands are static fields shared by every instance and matched by reference in commandAction.
 */
import java.util.Date;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;
import javax.microedition.lcdui.Ticker;

/**
 * Password gate shown by SecSMS.navigateTo; a match records the time and opens the next
 * screen, anything else keeps the user here with an alert.
 */
public class passfordrafts extends Form implements CommandListener {

		private final TextField t_npass;	
		public static Command ch_passok=new Command("OK",Command.SCREEN,1);
		public static Command ch_passca=new Command("Cancel",Command.CANCEL,2);
		Ticker ticker = new Ticker(memTicker.getTicker());
		public static long lastLoginTime;

		public passfordrafts() {
		
		super("Password");
		setTicker(ticker);
		
		
		// Input is masked and capped at 10 characters.
		t_npass=new TextField(" Password:",null,10,TextField.PASSWORD);
		append(t_npass);
		
		addCommand(ch_passok);
		addCommand(ch_passca);
		setCommandListener(this);
		}


		public void commandAction(Command c, Displayable s)
		{
				if(c==ch_passok)
				{
					// An empty entry is rejected before any comparison and gets its own alert.
					if(t_npass.size() != 0)
					{
						if(t_npass.getString().equals(Mem.getPassword()))
						{
										
										
										
										Date d = new Date();
								  		// Milliseconds since the epoch, taken just before
								  		// navigating on.
								  		lastLoginTime=d.getTime();
										SecSMS.navigateTo(16, 0);
									  		
									  
								}
									else
									{
									// The field is cleared so the next attempt starts from an
									// empty entry.
									t_npass.setString("");
									Alert alert1=new Alert("Error","Entered password is wrong",null,AlertType.ERROR);
									alert1.setTimeout(2000);
									SecSMS.setScreen(alert1);
									}
						}
						else
						{
						Alert alert1=new Alert("Error","Please enter password",null,AlertType.ERROR);
						alert1.setTimeout(2000);
						SecSMS.setScreen(alert1);
						}
				}
				else if(c==ch_passca)
				{
// Cancel leads to SecSMS.navigateTo(7, 5) without touching lastLoginTime.
SecSMS.navigateTo(7, 5);
				}
		}



}
