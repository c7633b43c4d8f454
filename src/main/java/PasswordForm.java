/*
 * Asks for the password on a form that puts itself on screen as soon as it is built, and on OK
 * compares the entry with Mem.getPassword(). lastLoginTime is a static timestamp in milliseconds
 * since the epoch, set at each successful login and readable by other code.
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
 * Password screen. An entry equal to Mem.getPassword() records the login time and opens
 * screen 14; a wrong entry is cleared.
 */
public final class PasswordForm extends Form implements CommandListener {
	
	private final TextField passwordField;
	private static Command okCommand = new Command("OK", Command.OK, 1);
	private static Command cancelCommand = new Command("Cancel", Command.CANCEL, 2);
	private Ticker ticker = new Ticker(memTicker.getTicker());
	public static long lastLoginTime;
		
	public PasswordForm() {
		
		super("Password");
		this.setTicker(ticker);
		// Holds at most 10 characters and masks what is typed.
		this.passwordField = new TextField(" Password:", null, 10, TextField.PASSWORD);
		append(this.passwordField);
        addCommand(okCommand);
        addCommand(cancelCommand);        
		setCommandListener(this);
		SecSMS.setScreen(this);
	}

	public final void commandAction(Command c, Displayable arg1) {
		
		if (c == okCommand) {
			
			// An empty field shows an error without any comparison.
			if (passwordField.size() != 0) {
				
				if (passwordField.getString().equals(Mem.getPassword())) {
					
					Date now = new Date();
					lastLoginTime = now.getTime();
					SecSMS.navigateTo(14, 0);
					
				}else {
					passwordField.setString("");
					Alert alert = new Alert("Error","Entered password is wrong",null, AlertType.ERROR);
		        	alert.setTimeout(2000); 
		        	SecSMS.setScreen(alert);
				}
			} else {
				
				Alert alert = new Alert("Error","Please enter password",null, AlertType.ERROR);
	        	alert.setTimeout(2000);  
				SecSMS.setScreen(alert);
			}
			
		}else if (c == cancelCommand) {
			
			// Cancel leaves without touching lastLoginTime.
			SecSMS.navigateTo(7, 6);
		}
	}

}
