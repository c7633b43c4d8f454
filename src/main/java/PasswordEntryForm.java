/*
 * Form that asks for the stored password. On OK, a non-empty entry equal to Mem.getPassword()
 * leads to SecSMS.navigateTo(10, 0). A wrong entry clears the field and shows an error alert that
 * stays until dismissed, and an empty one gets a different alert. Cancel calls
 * SecSMS.navigateTo(7, 8). The two commands are static, shared by every instance and told apart by
 * reference.
 */
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;
import javax.microedition.lcdui.Ticker;

	public class PasswordEntryForm extends Form implements CommandListener {
		
		private TextField t_npass;
		Ticker ticker = new Ticker(memTicker.getTicker());
		public static Command ch_passok=new Command("OK",Command.SCREEN,1);
		public static Command ch_passca=new Command("Cancel",Command.CANCEL,2);
		
		public PasswordEntryForm()
		{
			super("Enter Password");
			setTicker(ticker);
			
			
			// At most 10 characters, masked as they are typed.
			t_npass=new TextField(" Password:",null,10,TextField.PASSWORD);
			append(t_npass);
			
			addCommand(ch_passok);
			addCommand(ch_passca);
			setCommandListener(this);
		}
		
		
		public void commandAction(Command c, Displayable d)
		{
			if(c==ch_passok)
			{
				// An empty field is rejected before any comparison, so it gets its own message
				// rather than the wrong-password one.
				if(t_npass.size() != 0)
				{
					if(t_npass.getString().equals(Mem.getPassword()))
					{
						SecSMS.navigateTo(10, 0);
					}
					else
					{
						t_npass.setString("");
						Alert alert=new Alert("Error","Entered password is wrong",null,AlertType.ERROR);
						alert.setTimeout(Alert.FOREVER);
						SecSMS.setScreen(alert);
					}
				}
				else 
				{
					Alert alert=new Alert("Error","Please enter password",null,AlertType.ERROR);
					alert.setTimeout(Alert.FOREVER);
					SecSMS.setScreen(alert);
				}
			
			}
			else if(c==ch_passca)
			{
			SecSMS.navigateTo(7, 8);
			}
			
		}
	}
