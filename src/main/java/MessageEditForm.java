import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

public class MessageEditForm extends Form implements CommandListener
{

    TextField numberField;
    TextField messageField;
    TextField spareField;
    Command sendCommand;
    Command sendAndDeleteCommand;
    Command backCommand;
    Command backAndReturnCommand;
    int returnIndex;
    int deleteIndex;

    public MessageEditForm(int returnIndex, String mess)
    {
        super("New Message");//create a form called new message
        this.returnIndex = returnIndex;//save the return index
        numberField = new TextField("Phone Number", "", 20, TextField.PHONENUMBER);//create the number field
        messageField = new TextField("Message", "", 1600, TextField.ANY);//^
        sendCommand = new Command("Send", Command.OK, 1);//create send command
        backCommand = new Command("Back", Command.BACK, 1);//^
        append(numberField);//add fields to the form
        append(messageField);
        messageField.setString(mess);//sets the field to the input message
        numberField.setString("");//clears the number field 
        setCommandListener(this);//start listening for commands
        addCommand(sendCommand);//add the commands to the the form
        addCommand(backCommand);
    }

    public MessageEditForm(String num, String mess, int returnIndex, int deleteIndex)
    {
        super("New Message");//create form called new message
        this.returnIndex = returnIndex;//save the return index
        this.deleteIndex = deleteIndex;//save the index of the draft to delete
        numberField = new TextField("Phone Number", "", 20, TextField.PHONENUMBER);//create textfields
        messageField = new TextField("Message", "", 1600, TextField.ANY);
        sendAndDeleteCommand = new Command("Send", Command.OK, 1);
        backAndReturnCommand = new Command("Back", Command.BACK, 1);
        append(numberField);//add fields
        append(messageField);
        numberField.setString(num);//fill in the input strings
        messageField.setString(mess);//^
        setCommandListener(this);//start listener
        addCommand(sendAndDeleteCommand);//add commands
        addCommand(backAndReturnCommand);
    }

    public void commandAction(Command command, Displayable displayable)
    {
        if (command == sendCommand)//when send command pressed
        {
            String str = numberField.getString();//put the number into a string 
            String str1 = messageField.getString();//put the message into a string
            if (str.length() > 0 && str1.length() > 0)//number and message present
            {
                SecSMS.sendSms(str, str1);//call sendsms
            } else if (str.length() > 0 && str1.length() == 0)//number present, message empty
            {
                SecSMS.sendSms(str, str1);//call sendsms
            } else if (str.length() == 0 && str1.length() == 0)//if both spaces are empty
            {
                Alert alert = new Alert("Error", "Number/Message Empty", null, AlertType.ERROR);//print the error and do nothing
                alert.setTimeout(Alert.FOREVER);
                SecSMS.setScreen(alert);
            } else if (str.length() == 0 && str1.length() > 0)//if there is no number 
            {
                Alert alert = new Alert("Error", "Number Empty", null, AlertType.ERROR);//print out the error
                alert.setTimeout(3000);
                SecSMS.setScreen(alert);
            }
        }

        if (command == sendAndDeleteCommand)//send, then delete the draft
        {
            String str = numberField.getString();//get strings from fields
            String str1 = messageField.getString();//^
            if (str.length() > 0 && str1.length() > 0)//number and message present
            {

                deletemsg.deleteamsgfrmd(deleteIndex);//delete the draft
                SecSMS.sendSms(str, str1);//call sendsms
            } else if (str.length() > 0 && str1.length() == 0)//number present, message empty
            {
                deletemsg.deleteamsgfrmd(deleteIndex);//delete the draft
                SecSMS.sendSms(str, str1);//call sendsms
            } else if (str.length() == 0 && str1.length() == 0)//if both spaces are empty
            {
                Alert alert = new Alert("Error", "Number/Message Empty", null, AlertType.ERROR);//print the error and do nothing
                alert.setTimeout(2000);
                SecSMS.setScreen(alert);
            } else if (str.length() == 0 && str1.length() > 0)//if there is no number 
            {
                Alert alert = new Alert("Error", "Number Empty", null, AlertType.ERROR);//print out the error
                alert.setTimeout(2000);
                SecSMS.setScreen(alert);
            }

        } else if (command == backCommand)//if they press the back command
        {
            SecSMS.navigateTo(1, returnIndex);//go back to screen 1 at the saved index
        } else if (command == backAndReturnCommand)
        {
            SecSMS.showDrafts(returnIndex);//when going back go back into draft menu
        }
    }
}
