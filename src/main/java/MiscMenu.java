/*
 * Miscellaneous submenu with Help, About and Terms & Conditions entries; a selection calls
 * SecSMS.navigateTo with code 4, 5 or 22. Back calls navigateTo(7, 9), and 9 matches the position
 * of Miscellaneous in the main menu's list.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.Ticker;

public final 
class MiscMenu extends List 
implements CommandListener {
  
    
    private Ticker ticker = new Ticker (memTicker.getTicker());
    private static Command backCommand = new Command("Back", Command.BACK, 1);
    private static boolean defaultSelect = true;

    
public MiscMenu(int selectedIndex) {
      super("Miscellaneous", IMPLICIT);
      setTicker (ticker);
      this.append("Help", SecSMS.helpIcon);
      this.append("About", SecSMS.aboutIcon);
      this.append("Terms & Conditions",SecSMS.agree);
	  this.addCommand(backCommand);
          this.setCommandListener(this);
          // selectedIndex must be 0 to 2; it sets the highlighted entry when the menu opens.
          this.setSelectedIndex(selectedIndex, defaultSelect);
    }

   public final void commandAction(Command command, Displayable d) {
      // if the select command is fired, open the chosen item
      if(command == List.SELECT_COMMAND) {
          switch(this.getSelectedIndex()) {
            case 0:
                SecSMS.navigateTo(4, 0);
                break;
	    case 1:
                SecSMS.navigateTo(5, 0);
                break;
 	    case 2:
                SecSMS.navigateTo(22, 0);
                break;
          }
      }
      if(command == backCommand) {
	  SecSMS.navigateTo(7, 9);
        }
    }
}
