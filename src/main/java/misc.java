/*
 * Builds an implicit menu list with three entries and a ticker whose text comes from memTicker.
 * Choosing an entry calls SecSMS.navigateTo with 4, 5 or 22; Back calls navigateTo(7, 9). The
 * constructor preselects the entry at fIndex.
 */
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.Ticker;

public class misc extends List implements CommandListener {
    
    /**
     * The ticker text is read once per instance, so a later memTicker.setTicker shows only on a
     * new misc.
     */
    Ticker ticker = new Ticker(memTicker.getTicker());
    
   private static Command back = new Command("Back", Command.BACK, 1);
   
    /**
     * This is always true, so the constructor always selects fIndex. An fIndex outside 0 to 2
     * makes setSelectedIndex throw IndexOutOfBoundsException.
     */
    private static boolean selected = true;
    
    public misc(int fIndex) {
        
        super("Miscellaneous", Choice.IMPLICIT);
        setTicker(ticker);
        append("Help", SecSMS.helpIcon);
        append("About", SecSMS.aboutIcon);
        append("Terms & Conditions", SecSMS.agree);
        addCommand(back);
        setCommandListener(this);
        setSelectedIndex(fIndex, selected);
    }
    
    public void commandAction(Command c, Displayable s) {
        if (c == List.SELECT_COMMAND) {
            // The case numbers follow the append order: 0 is Help, 1 is About and 2 is Terms &
            // Conditions.
            switch (getSelectedIndex()) {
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
        
         if (c == back) {
           SecSMS.navigateTo(7, 9); 
        }
    }
}
