/*
 * Form for typing a phone number and a message and sending them with SecSMS.sendSms, in one of two
 * modes set by the constructor. The first mode pairs Send with a Back that calls navigateTo(1,
 * returnMode). The second, prefilled from a saved message, pairs Send with a Back that calls
 * SecSMS.showDrafts, and its Send first calls deletemsg.deleteamsgfrmd with accountId. A send
 * needs only a non-empty number, and an empty number shows an error alert instead.
 */
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

public final        class MessageComposeForm extends Form
        implements CommandListener {

    private TextField phoneField, messageField;
    /**
     * Each constructor creates only one pair and leaves the other two null, so the identity tests
     * in commandAction tell the modes apart.
     */
    private Command sendCommand, sendAndCheckCommand, backCommand, cancelCommand;
    /**
     * Passed to deletemsg.deleteamsgfrmd before a send in the second mode; the first constructor
     * leaves it at 0.
     */
    private int accountId;
    /**
     * inCode from either constructor, handed back when the user leaves the form.
     */
    private int returnMode;

    public MessageComposeForm(int inCode, String cMessage) {
        super("New Message");

        this.returnMode = inCode;
        // Number limited to 20 characters with the PHONENUMBER constraint; message limited to 1600
        // characters.
        phoneField = new TextField("Phone Number", "", 20, TextField.PHONENUMBER);
        messageField = new TextField("Message", "", 1600, TextField.ANY);
        this.sendCommand = new Command("Send", Command.OK, 1);
        this.backCommand = new Command("Back", Command.BACK, 1);
        this.append(phoneField);
        this.append(messageField);
        messageField.setString(cMessage);
        phoneField.setString("");
        this.setCommandListener(this);
        this.addCommand(sendCommand);
        this.addCommand(backCommand);
    }

    public MessageComposeForm(String phone, String message, int inCode, int aId) {
        super("New Message");

        this.returnMode = inCode;
        this.accountId = aId;
        phoneField = new TextField("Phone Number", "", 20, TextField.PHONENUMBER);
        messageField = new TextField("Message", "", 1600, TextField.ANY);
        this.sendAndCheckCommand = new Command("Send", Command.OK, 1);
        this.cancelCommand = new Command("Back", Command.BACK, 1);
        this.append(phoneField);
        this.append(messageField);
        phoneField.setString(phone);
        messageField.setString(message);
        this.setCommandListener(this);
        this.addCommand(sendAndCheckCommand);
        this.addCommand(cancelCommand);
    }

    public final void commandAction(Command command, Displayable d) {
        Alert error;
        if (command == sendCommand) {
            String phone = phoneField.getString();
            String msg = messageField.getString();

            // Only the number decides: both branches with a non-empty phone call sendSms, so
            // "12345" with an empty message still sends.
            if (phone.length() > 0 && msg.length() > 0) {
                SecSMS.sendSms(phone, msg);
            } else if (phone.length() > 0 && msg.length() == 0) {
                SecSMS.sendSms(phone, msg);

            } else if (phone.length() == 0 && msg.length() == 0) {
                error = new Alert("Error", "Number/Message Empty", null, AlertType.ERROR);

                // The alert waits for dismissal when both fields are empty, but clears after 3
                // seconds when only the number is missing.
                error.setTimeout(Alert.FOREVER);
                SecSMS.setScreen(error);
            } else if (phone.length() == 0 && msg.length() > 0) {
                error = new Alert("Error", "Number Empty", null, AlertType.ERROR);

                error.setTimeout(3000);
                SecSMS.setScreen(error);

            }
        }
        if (command == sendAndCheckCommand) {
            String phone = phoneField.getString();
            String msg = messageField.getString();
            if (phone.length() > 0 && msg.length() > 0) {
                // The deletion runs before sendSms is called.
                deletemsg.deleteamsgfrmd(accountId);
                SecSMS.sendSms(phone, msg);
            } else if (phone.length() > 0 && msg.length() == 0) {
                deletemsg.deleteamsgfrmd(accountId);
                SecSMS.sendSms(phone, msg);

            } else if (phone.length() == 0 && msg.length() == 0) {
                error = new Alert("Error", "Number/Message Empty", null, AlertType.ERROR);

                // In this mode both error alerts close after 2 seconds.
                error.setTimeout(2000);
                SecSMS.setScreen(error);
            } else if (phone.length() == 0 && msg.length() > 0) {
                error = new Alert("Error", "Number Empty", null, AlertType.ERROR);

                error.setTimeout(2000);
                SecSMS.setScreen(error);

            }
        } else if (command == backCommand) {
            SecSMS.navigateTo(1, returnMode);
        } else if (command == cancelCommand) {
            SecSMS.showDrafts(returnMode);
        }
    }
}
