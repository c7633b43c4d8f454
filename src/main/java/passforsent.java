/*
 * Lets the user reach screen 6 only when the typed text equals Mem.getPassword(), and records the
 * time of the last correct entry in the static lastLoginTime, which any class can read. OK and
 * Cancel are static commands shared by every instance and identified by reference in
 * commandAction.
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
 * Password gate that SecSMS.navigateTo displays; success saves the current time and navigates on,
 * while failure shows an alert and leaves the form in place.
 */
public class passforsent extends Form implements CommandListener {

		private final TextField t_npass;	
		public static Command ch_passok=new Command("OK",Command.SCREEN,1);
		public static Command ch_passca=new Command("Cancel",Command.CANCEL,2);
		Ticker ticker = new Ticker(memTicker.getTicker());
		public static long lastLoginTime;

		public passforsent() {
		
		super("Password");
		setTicker(ticker);
		
		
		// The entry is masked and may hold at most 10 characters.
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
					// An empty field skips the comparison and is answered with its own alert.
					if(t_npass.size() != 0)
					{
						if(t_npass.getString().equals(Mem.getPassword()))
						{
										

											Date d = new Date();
								  		// Milliseconds since the epoch, recorded just before
								  		// moving on.
								  		lastLoginTime=d.getTime();
										
											
											SecSMS.navigateTo(6, 0);
									  		
									  
										}
									else
									{
									// Clearing the field makes the next attempt start with an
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
// Cancel calls SecSMS.navigateTo(7, 4); lastLoginTime is not changed on this path.
SecSMS.navigateTo(7, 4);
				}
		}



}
