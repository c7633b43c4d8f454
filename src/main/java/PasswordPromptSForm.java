/*
 * Shows a two-option exclusive choice that is preselected from the setting stored by mems. On
 * Submit it saves "Yes" or "No" through mems.setPasswordPrompt and calls SecSMS.navigateTo(10, 0).
 * Back navigates the same way without writing anything.
 */
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

public class PasswordPromptSForm extends Form implements CommandListener {
    private final ChoiceGroup radioButtons= new ChoiceGroup("", Choice.EXCLUSIVE);
    
     private static Command back = new Command("Back", Command.BACK, 1);
    private static Command submit = new Command("Submit", Command.SCREEN, 2);
    
    public PasswordPromptSForm() {
        super("Password Prompt:");
        
        int Show = radioButtons.append("Show", null);
        int Hide = radioButtons.append("Dont show", null);
       
        // Only the exact string "Yes" selects "Show"; "No" or any other value selects "Dont show".
        if (mems.getPasswordPrompt().equals("Yes")) {
            radioButtons.setSelectedIndex(Show, true);
        }
        else {
            radioButtons.setSelectedIndex(Hide, true);
        }
        
        this.append(radioButtons);
        this.setCommandListener(this);
        addCommand(back);
        addCommand(submit);
    }
    
     public void commandAction(Command c, Displayable d) {
        if (c == submit) {
            int selectedIndex = radioButtons.getSelectedIndex();
            
            // The saved value depends on append order: "Show" was appended first, so index 0
            // becomes "Yes" and index 1 becomes "No".
            if (selectedIndex==0){
                mems.setPasswordPrompt("Yes");
            }
            else{
                mems.setPasswordPrompt("No");
            }
            
            SecSMS.navigateTo(10, 0);
        } else if (c == back) {
             SecSMS.navigateTo(10, 0);
        }
   }

}
