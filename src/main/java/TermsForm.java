/*
 * Read-only screen that shows the terms and conditions as eleven labeled sections. Each section is
 * a StringItem whose label is the heading and whose text is set from a fixed string. The items are
 * appended one after another, so the form shows them top to bottom in that order. The only command
 * is Back, which calls SecSMS.navigateTo(15, 2); 15 is the code the main menu passes for
 * Miscellaneous.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.Ticker;

public final 
class TermsForm extends Form
implements CommandListener {

	/**
	 * The only command; commandAction ignores any other.
	 */
	private Command backCommand;
    /**
     * One field per section; each is used only inside the constructor.
     */
    private StringItem termsItem;
    private StringItem ownershipItem;
    private StringItem serviceItem;
    private StringItem registrationItem;
    private StringItem feeItem;
    private StringItem nonCommercialItem;
    private StringItem privacyItem;
    private StringItem conductItem;
    private StringItem spamItem;
    private StringItem indemnityItem;
    private StringItem jurisdictionItem;
    /**
     * Ticker text is read once from memTicker.getTicker when the form is built, as on the other
     * menus.
     */
    private Ticker ticker = new Ticker (memTicker.getTicker());
    
public TermsForm() {
      super("T&C");
      setTicker(ticker);
      // Items start with empty text and get their bodies from setText below, so the label alone
      // sets each heading.
      termsItem = new StringItem("TERMS & CONDITIONS", "");
      ownershipItem = new StringItem("OWNERSHIP RIGHTS", "");
      serviceItem = new StringItem("SERVICE", "");
      registrationItem = new StringItem("REGISTRATION", "");
      feeItem = new StringItem("FEE", "");
      nonCommercialItem = new StringItem("NON-COMMERCIAL USE", "");
      privacyItem = new StringItem("PRIVACY", "");
      conductItem = new StringItem("CONDUCT", "");
      spamItem = new StringItem("SPAM AND OTHER OFFENCES", "");
      indemnityItem = new StringItem("INDEMNITY", "");
      jurisdictionItem = new StringItem("JURISDICTION", "");
      // Type BACK lets the device map it to its usual back key.
      backCommand = new Command("Back", Command.BACK, 1);
      // Each body starts with a newline so it begins on its own line under the heading; most also
      // end with one, which spaces it from the next section.
      termsItem.setText("\nThese Terms & Conditions (hereinafter referred as “T&C”) are legally binding contract between you and Kestrel Networks Limited (hereinafter referred as “KESTREL”) for the usage of application Secure-SMS. We may modify these Terms and Conditions from time to time and such modification will be effective from when we publish those changes on this page. It is your responsibility to check these T&C for further changes from time to time. Your continuing use of application Secure-SMS and associated service as defined below constitutes your acceptance of any new Terms and Conditions.\n");
      ownershipItem.setText("\nThe Software for the application Secure-SMS and related documentation is copyrighted work of KESTREL, and are also protected under applicable legal laws. KESTREL retains the ownership of the same.\n");
      serviceItem.setText("\nKESTREL offers the downloadable applications, technical details, content, consumer product offers, news as a collection of SERVICES (hereinafter referred as “SERVICE”). KESTREL can use the SERVICE to send you some news, announcements, advertisements and offers from time to time. KESTREL does not provide any guarantee for the SERVICE availability at all the time nor do we guarantee that the application would work on all the mobile phones and operator networks. KESTREL does not guarantee the SERVICE to be error free. KESTREL is under no obligation to provide maintenance or technical support for the SERVICE.\n");
      registrationItem.setText("\nThe SERVICE is available only for persons of legal age as governed by their country of residence. You agree that all the data provided by you are accurate and true. KESTREL reserves the right to terminate your registration if it feels or finds that the data provided by you is inaccurate.\n");
      feeItem.setText("\nUnless expressly stated, this service is free for the messaging application, Secure-SMS. However, KESTREL in its own discretion can charge you a fee at a future point of time for additional features in future release of the applications. KESTREL does not have any control over your mobile operator’s tariff structure and would like you to check for yourself the applicable tariff with your mobile operator.\n");
      nonCommercialItem.setText("\nYou agree that you will be using this SERVICE only for non-commercial purpose and will not get into any commercial agreement with any entity for this SERVICE or the applications that form as part of this SERVICE.\n");
      // The privacy and jurisdiction bodies have no trailing newline, so less space follows them.
      privacyItem.setText("\nWe will not share your name, address and mobile number with any third party unless they are required to be disclosed pursuant to any governmental or statutory regulations, requirements or orders that might be in force from time to time.");
      conductItem.setText("\nYou agree that you would apply enough caution not to distribute worms, viruses and any other offensive & damaging material through the application/SERVICE so as to cause damage to other users. You would not reverse engineer the application for any use or pass reverse engineered technical information.\n");
      spamItem.setText("\nYou agree not to send SPAM messages through this application to other users. The user should report any misuse to info@kestrel.example . If your local residence law is against the use of Secure-SMS, please do not use Secure-SMS\n");
      indemnityItem.setText("\nYou agree to indemnify, defend and hold harmless KESTREL, its parents, affiliates and subsidiary companies, officers, directors, employees, consultants and agents from any and all third party claims, liability, damages and/or costs (including but not restricted to, attorneys fees) arising from your access or use of the SERVICE, your violation of the Terms and Conditions or your violation, or violation by any other user of your account, of any intellectual property or other right of any person or entity.\n");
      jurisdictionItem.setText("\nThis agreement will be governed in all respect by the laws of Republic of India under the jurisdiction of Courts of the State of Karnataka.");
      // Append order is display order; a new section needs its own field, its setText and an
      // append at the place it should appear.
      this.append(termsItem);
      this.append(ownershipItem);
      this.append(serviceItem);
      this.append(registrationItem);
      this.append(feeItem);
      this.append(nonCommercialItem);
      this.append(privacyItem);
      this.append(conductItem);
      this.append(spamItem);
      this.append(indemnityItem);
      this.append(jurisdictionItem);
      // Back is added after the items, and setCommandListener is needed for it to reach
      // commandAction.
      this.addCommand(backCommand);
      this.setCommandListener(this);
    }
    
    public final void commandAction(Command command, Displayable d) {
	if(command == backCommand) {
	    // 2 is the position of Terms & Conditions in the Miscellaneous list, the entry that opens
	    // this form.
	    SecSMS.navigateTo(15, 2);
	}	
    }

}
