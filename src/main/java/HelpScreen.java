/*
 * Builds a read-only help form with one titled text block for each application area, the shared
 * scrolling ticker on top and a single Back command. All content is fixed when the form is
 * constructed. The form is its own command listener, and its only action hands navigation back to
 * SecSMS.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.Ticker;

public class HelpScreen extends Form implements CommandListener {

    private Command back;
    private StringItem newMessageItem;
    private StringItem inboxItem;
    private StringItem sentItem;
    private StringItem draftsItem;
    private StringItem contactsItem;
    private StringItem settingsItem;
    private StringItem offersItem;
    private StringItem friendsItem;
/**
 * Created for each instance from the text memTicker supplies at construction, so the ticker shows
 * that text as it was when the form was built.
 */
Ticker ticker = new Ticker(memTicker.getTicker());

    public HelpScreen() {

        super("Help");
        setTicker(ticker);
        // Each item starts with empty text and receives its help text below; the labels become the
        // visible headings.
        newMessageItem = new StringItem("New message", "");
        inboxItem = new StringItem("Inbox", "");
        sentItem = new StringItem("Sent", "");
        draftsItem = new StringItem("Drafts", "");
        offersItem = new StringItem("Offers & News", "");
        friendsItem = new StringItem("Friends", "");
        contactsItem = new StringItem("Contacts", "");
        settingsItem = new StringItem("Settings", "");
        back = new Command("Back", Command.BACK, 1);
        // Each text starts with a newline so its body begins on a new line below the item's label.
        newMessageItem.setText("\nNew Message allows to write new messages and send.\nThe message sent will be encrypted.");
        inboxItem.setText("\nInbox stores the messages received.The messages can be deleted,forwarded,and also replied\nThe messages are stored as encrypted ones.To Read(ie to view the original message)the password has to to be entered which was set during installation of the application.");
        sentItem.setText("\nSent contains the messages successfully sent.Sent messages are secured by providing password to open the sent box.");
        draftsItem.setText("\nDrafts contains the messages which are saved before.");
        offersItem.setText("\nOffers contains retailer messages and news contains messages from server.");
        friendsItem.setText("\nContains messages moved from inbox and sent folder.");
        contactsItem.setText("\nYou can add a new contact,edit a previous contact and also delete a contact.");
        settingsItem.setText("\nSent:\nDrafts:\nFriends:\nYou can disable the password promt for above folders selecting 'dont show' and submit.\nChange Password:\nYou can also change the password of your application using this functionality.");
        // Append order sets the on-screen order, which differs from the order of construction:
        // Offers & News and Friends come before Contacts and Settings.
        append(newMessageItem);
        append(inboxItem);
        append(sentItem);
        append(draftsItem);
        append(offersItem);
        append(friendsItem);
        append(contactsItem);
        append(settingsItem);
        addCommand(back);
	// Registering the form itself routes the Back command to commandAction below.
	setCommandListener(this);
   }

    public final void commandAction(Command command, Displayable displayable) {

        if (command == back) {

            // Leaves help through SecSMS.navigateTo with the arguments 15 and 0.
            SecSMS.navigateTo(15, 0);
        }
    }
}
