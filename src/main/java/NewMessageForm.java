/*
 * Composes messages to the address SecSMS.aserver in two modes. The no-argument constructor shows
 * a fixed, uneditable REGISTER request, and on Send it appends a marker carrying Mem.getName,
 * getCity and getZip. The int constructor leaves the message editable and sends its text
 * unchanged. Back goes to navigateTo(7, 0) or navigateTo(1, returnCode), depending on the mode.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;
import javax.microedition.lcdui.Ticker;

public final class NewMessageForm extends Form
        implements CommandListener {

    private TextField phoneField, messageField;
    /**
     * Each constructor creates one Send/Back pair and leaves the other null, which picks the
     * branch in commandAction.
     */
    private Command sendCommand, sendRawCommand;
    private Command backCommand, backRawCommand;
    private Ticker ticker = new Ticker(memTicker.getTicker());
    private int returnCode;

    public NewMessageForm() {

        super("New Message");
        this.setTicker(ticker);
        // Both fields are uneditable, so the user can only confirm or go back.
        phoneField = new TextField("Phone Number", "", 20, TextField.UNEDITABLE);
        messageField = new TextField("Message", "", 1600, TextField.UNEDITABLE);
        this.sendCommand = new Command("Send", Command.OK, 1);
        this.backCommand = new Command("Back", Command.BACK, 1);
        // Display text only; every send goes to SecSMS.aserver, not to this field.
        phoneField.setString("KestrelServer");
        messageField.setString("REGISTER");
        this.append(phoneField);
        this.append(messageField);
        this.setCommandListener(this);
        this.addCommand(sendCommand);
        this.addCommand(backCommand);
    }
    public NewMessageForm(int i) {

        super("New Message");
        this.setTicker(ticker);
        returnCode = i;
        phoneField = new TextField("Phone Number", "", 20, TextField.UNEDITABLE);
        messageField = new TextField("Message", "", 1600, TextField.ANY);
        this.sendRawCommand = new Command("Send", Command.OK, 1);
        this.backRawCommand = new Command("Back", Command.BACK, 1);
        phoneField.setString("KestrelServer");
        this.append(phoneField);
        this.append(messageField);
        this.setCommandListener(this);
        this.addCommand(sendRawCommand);
        this.addCommand(backRawCommand);
    }

    public final void commandAction(Command command, Displayable d) {
        if (command == sendCommand) {
            // Example: with name A, city B and zip C, the message sent is REGISTERSECURE<A>B?C.
            SecSMS.sendSms(SecSMS.aserver, messageField.getString() + "SECURE" + "<" + Mem.getName() + ">" + Mem.getCity() + "?" + Mem.getZip());
        }
        if (command == sendRawCommand) {
            SecSMS.sendSms(SecSMS.aserver, messageField.getString());
        } else if (command == backCommand) {
            SecSMS.navigateTo(7, 0);
        } else if (command == backRawCommand) {
            SecSMS.navigateTo(1, returnCode);
        }
    }
}
