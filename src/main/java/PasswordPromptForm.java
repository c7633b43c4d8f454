/*
 * Shows a two-option exclusive choice preset from the password-prompt setting held by memf, and on
 * Submit stores the chosen option back as "Yes" or "No". Submit and Back both leave through the
 * same SecSMS.navigateTo call, so only Submit changes the setting.
 */
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

public class PasswordPromptForm extends Form implements  CommandListener {

    private final ChoiceGroup radioButtons;

    /**
     * Static, so every instance shares these objects; commandAction matches commands by reference
     * against them.
     */
    private static Command back = new Command("Back",Command.BACK,1);
    private static Command submit = new Command("Submit",Command.SCREEN,2);
    
    public PasswordPromptForm()
    {
        super("Password Prompt:");
        radioButtons = new ChoiceGroup("",Choice.EXCLUSIVE);

        int i1 = radioButtons.append("Show", null);
        int i2 = radioButtons.append("Dont show", null);
        
        // Only the exact string "Yes" preselects Show; any other stored value preselects Dont
        // show.
        if (memf.getPasswordPrompt().equals("Yes"))
        {
        	radioButtons.setSelectedIndex(i1, true);
        }
        else
        {
        	radioButtons.setSelectedIndex(i2,true);
        }

        append(radioButtons);
        this.setCommandListener(this);
        this.addCommand(back);
        this.addCommand(submit);
    }

    /* (non-Javadoc)
     * @see javax.microedition.lcdui.CommandListener#commandAction(javax.microedition.lcdui.Command, javax.microedition.lcdui.Displayable)
     */
    public void commandAction(Command command, Displayable displayable) {

        if (command == submit)
        {
            int r = radioButtons.getSelectedIndex();

            // Show was appended first and so has index 0; reordering the appends would invert the
            // saved setting.
            if (r == 0)
                memf.setPasswordPrompt("Yes");
            else
                memf.setPasswordPrompt("No");

            SecSMS.navigateTo(10, 2);
        }
        else if (command == back)
        {
            SecSMS.navigateTo(10, 2);
        }

    }
}
