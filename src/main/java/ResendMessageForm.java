import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;
import javax.microedition.lcdui.Ticker;

public class ResendMessageForm extends Form implements CommandListener {

    TextField numberField;
    TextField messageField;
    TextField spareField;
    Command sendCommand;
    Command backCommand;
    Command backToIndexCommand;
    Command backToIndexCommand2;
    int indexNum;
    int returnIndex;
    int returnIndex2;
    Ticker ticker = new Ticker(memTicker.getTicker());

    public ResendMessageForm(String num, int returnIndex) {
        super("New Message");//create form called new message
        this.returnIndex = returnIndex;//save the return index
        numberField = new TextField("Phone Number", "", 20, TextField.PHONENUMBER);//create textfields
        messageField = new TextField("Message", "", 1600, TextField.ANY);
        sendCommand = new Command("Send", Command.OK, 1);
        backToIndexCommand = new Command("Back", Command.BACK, 1);
        append(numberField);//add fields
        append(messageField);
        numberField.setString(num);//fill in the input number
        setCommandListener(this);//start listener
        addCommand(sendCommand);//add commands
        addCommand(backToIndexCommand);
    }

    public ResendMessageForm(String mess, int returnIndex, int x) {
        super("New Message");//create form called new message
        this.returnIndex2 = returnIndex;//save the return index
        numberField = new TextField("Phone Number", "", 20, TextField.PHONENUMBER);//create textfields
        messageField = new TextField("Message", "", 1600, TextField.ANY);
        sendCommand = new Command("Send", Command.OK, 1);
        backToIndexCommand2 = new Command("Back", Command.BACK, 1);
        append(numberField);//add fields
        append(messageField);
        numberField.setString("");//fill in the input strings
        messageField.setString(mess);//^
        setCommandListener(this);//start listener
        addCommand(sendCommand);//add commands
        addCommand(backToIndexCommand2);
    }

    public void commandAction(Command command, Displayable displayable) {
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
            SecSMS.navigateTo(11, indexNum);//go back to screen 11 at the saved index
        } else if (command == backToIndexCommand)
        {
            SecSMS.navigateTo(11, returnIndex);//go back to screen 11 at the saved index
        } else if (command == backToIndexCommand2)
        {
            SecSMS.navigateTo(11, returnIndex2);//go back to screen 11 at the saved index
        }
    }
}
