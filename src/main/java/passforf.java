/*
 * Opens screen 14 only after the typed text matches Mem.getPassword(), and stores the time of that
 * match in the static lastLoginTime, visible to other classes. OK and Cancel are static commands
 * shared by every instance and recognised by reference in commandAction.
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
 * Password gate shown by SecSMS.navigateTo; a correct entry stores the time and moves on, a wrong or
 * empty one keeps the form with a two-second alert.
 */
public class passforf extends Form implements CommandListener {

		private final TextField t_npass;	
		public static Command ch_passok=new Command("OK",Command.SCREEN,1);
		public static Command ch_passca=new Command("Cancel",Command.CANCEL,2);
		Ticker ticker = new Ticker(memTicker.getTicker());
		public static long lastLoginTime;

		public passforf() {
		
		super("Password");
		setTicker(ticker);
		
		
		// Masked input limited to 10 characters.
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
					// Nothing is compared when the field is empty; that case gets its own message.
					if(t_npass.size() != 0)
					{
						if(t_npass.getString().equals(Mem.getPassword()))
						{
									Date d = new Date();
								  		// Stored as milliseconds since the epoch, before
								  		// navigation happens.
								  		lastLoginTime=d.getTime();
									
											
											
											SecSMS.navigateTo(14, 0);
									  		
									  
										}
									else
									{
									// The wrong entry is wiped so the user types the next attempt
									// from scratch.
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
// Cancel goes to SecSMS.navigateTo(7, 6) and leaves lastLoginTime as it was.
SecSMS.navigateTo(7, 6);
				}
		}



}
