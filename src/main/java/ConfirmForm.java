/*
 * Builds a form that shows one centered message and offers up to two commands, sending both to the
 * listener passed in; it serves as the yes/no confirmation screen.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.StringItem;

public class ConfirmForm extends Form
{

	StringItem messageItem = new StringItem("", "");

	public ConfirmForm(String title, String message, Command yesCommand,
			Command noCommand, CommandListener cs)
	{
		super(title);
		messageItem.setText(message);
		messageItem.setLayout(Item.LAYOUT_CENTER | Item.LAYOUT_VCENTER);
		this.append(messageItem);
		// Either command may be null and is then left off, so the form can offer a single choice.
		if (noCommand != null)
		{
			this.addCommand (noCommand);
		}
		if (yesCommand != null)
		{
			this.addCommand(  yesCommand);
		}
		this.setCommandListener (cs);
	}

}
