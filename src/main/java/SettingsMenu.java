/*
 * Settings submenu with four icon entries. Selecting one calls SecSMS.navigateTo with code 19, 20
 * or 18, or calls SecSMS.changePass for Change Password. Back calls navigateTo(7, 8), where 8 is
 * also the position of Settings in the main menu's list.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.Ticker;

public final 
class SettingsMenu extends List 
implements CommandListener {
  
    
    private Ticker ticker = new Ticker (memTicker.getTicker());
    /**
     * Static, so one command is shared by every instance; the listener compares by identity, which
     * still matches it.
     */
    private static Command backCommand = new Command("Back", Command.BACK, 1);
    private static boolean defaultSelect = true;

    
public SettingsMenu(int selectedIndex) {
      super("Settings", IMPLICIT);
      setTicker (ticker);
      this.append("Sent", SecSMS.sentIcon);
      this.append("Drafts", SecSMS.draftsIcon);
      this.append("Friends", SecSMS.friendsIcon);
      this.append("Change Password", SecSMS.pass);
	  this.addCommand(backCommand);
          this.setCommandListener(this);
          // selectedIndex must be 0 to 3 to name one of the four entries.
          this.setSelectedIndex(selectedIndex, defaultSelect);
    }
public final void commandAction(Command command, Displayable d) {
      // if the select command is fired, open the chosen item
      if(command == List.SELECT_COMMAND) {
          // Case numbers follow the append order in the constructor, so moving an entry means
          // changing its case here.
          switch(this.getSelectedIndex()) {
	    case 0:
                SecSMS.navigateTo(19, 0);
                break;
 	    case 1:
                SecSMS.navigateTo(20, 0);
                break;
 	  case 2:
                SecSMS.navigateTo(18, 0);
                break;
	    case 3:
                SecSMS.changePass();
                break;
          }
      }
      if(command == backCommand) {
	  SecSMS.navigateTo(7, 8);
        }
    }
}
