/*
 * Lets the user choose whether the password prompt is shown, stored through memf as the string Yes
 * or No. The exclusive choice starts from the stored value, and Submit writes the selection back.
 * Submit and Back both then call navigateTo(10, 2).
 */
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

public final         class PasswordPrompt extends Form
implements CommandListener {
  
    private final ChoiceGroup passwordChoice = new ChoiceGroup("", Choice.EXCLUSIVE);
    private static Command backCommand = new Command("Back", Command.BACK, 1);
    private static Command submitCommand = new Command("Submit", Command.SCREEN, 2);
public PasswordPrompt(){
    super("Password Prompt:");
    int showItem = passwordChoice.append("Show",null);
    int dontShowItem = passwordChoice.append("Dont show",null);
    // The comparison is case-sensitive, so any stored value other than exactly Yes preselects Dont
    // show.
    if( (memf.getPasswordPrompt()).equals("Yes") ){
        passwordChoice.setSelectedIndex(showItem, true);
    }
    else{
        passwordChoice.setSelectedIndex(dontShowItem,true);
    }
    this.append(passwordChoice);
        this.setCommandListener(this);
        this.addCommand(backCommand);
        this.addCommand(submitCommand);
        
        }
public final void commandAction(Command command, Displayable d) {
if(command == submitCommand ) {
        int selectedIndex = passwordChoice.getSelectedIndex();
        // Index 0 is Show because it was appended first; any other index is saved as No.
        if(selectedIndex == 0){
            memf.setPasswordPrompt("Yes");}
        else{
            memf.setPasswordPrompt("No");}
        
        SecSMS.navigateTo(10,2);
    }
      else if(command == backCommand) {
          SecSMS.navigateTo(10,2);
    }
}
}
