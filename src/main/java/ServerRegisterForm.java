import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;
import javax.microedition.lcdui.Ticker;

public class ServerRegisterForm extends Form implements CommandListener {

    TextField numberField;
    TextField messageField;
    TextField spareField;
    Command sendCommand;
    Command sendPlainCommand;
    Command backCommand;
    Command backAndReturnCommand;
    Command backAndReturnCommand2;
    Ticker ticker = new Ticker(memTicker.getTicker());
    int returnIndex;

    public ServerRegisterForm() {
        super("New Message");//create a form called new message
        setTicker(ticker);
        numberField = new TextField("Phone Number", "", 20, TextField.SENSITIVE);//create the number field
        messageField = new TextField("Message", "", 1600, TextField.SENSITIVE);//^
        sendCommand = new Command("Send", Command.OK, 1);//create send command
        backCommand = new Command("Back", Command.BACK, 1);//^
        numberField.setString("ExampleRelay");
        messageField.setString("REGISTER");
        append(numberField);//add fields to the form
        append(messageField);
        setCommandListener(this);//start listening for commands
        addCommand(sendCommand);//add the commands to the the form
        addCommand(backCommand);
    }

    public ServerRegisterForm(int returnIndex) {
        super("New Message");//create form called new message
        setTicker(ticker);
        this.returnIndex = returnIndex;//save the return index
        numberField = new TextField("Phone Number", "", 20, TextField.SENSITIVE);//create textfields
        messageField = new TextField("Message", "", 1600, TextField.ANY);
        sendPlainCommand = new Command("Send", Command.OK, 1);
        backAndReturnCommand = new Command("Back", Command.BACK, 1);
        numberField.setString("ExampleRelay");
        append(numberField);//add fields
        append(messageField);
        setCommandListener(this);//start listener
        addCommand(sendPlainCommand);//add commands
        addCommand(backAndReturnCommand);
    }

    public void commandAction(Command command, Displayable displayable) {
        if (command == sendCommand)//when send command pressed
        {

            String str = SecSMS.aserver;//put the number into a string 
            String str1 = messageField.getString() + "SECURE" + "<" + Mem.getName() + ">" + Mem.getCity() + "?" + Mem.getZip();//message with the stored name, city and zip appended



            SecSMS.sendSms(str, str1);//call sendsms


        } else if (command == sendPlainCommand) {
            String str = SecSMS.aserver;//put the number into a string 
            String str1 = messageField.getString();//put the message into a string



            SecSMS.sendSms(str, str1);//call sendsms


        } else if (command == backCommand)//if they press the back command
        {
            SecSMS.navigateTo(7, 0);//go back to screen 7
        } else if (command == backAndReturnCommand)
        {
            SecSMS.navigateTo(1, returnIndex);//go back to screen 1 at the saved index
        }
    }
}
