/*
 * Builds a read-only terms-and-conditions screen of eleven titled text sections, with a ticker
 * whose text comes from memTicker, and navigates away through SecSMS.navigateTo when Back is
 * pressed. Each section is created with its heading and empty text, filled by setText, then
 * appended, and the append order is the order in which the sections appear. The form is its own
 * command listener, so commandAction receives the Back command it adds.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.Ticker;

public class terms extends Form implements CommandListener
{
    /**
     * Instance field, so each form holds its own Back command, and commandAction compares against
     * it by reference.
     */
    private Command back;
    /**
     * Each StringItem pairs a section heading, used as its label, with the section body, used as
     * its text.
     */
    private StringItem introItem;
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
     * Initialized before the constructor body runs, so the ticker text is read from memTicker once
     * per form and does not change while the form stays open.
     */
    Ticker ticker = new Ticker(memTicker.getTicker());
    
    public terms()
    {
        super("T&C");

        // Attaches the ticker built by the field initializer so it is shown with this form.
        setTicker(ticker);
        
        // String Items
        introItem = new StringItem("TERMS & CONDITIONS","");
        // The text argument is empty here and set further down, so a heading whose setText is
        // removed would show only its label.
        ownershipItem = new StringItem("OWNERSHIP RIGHTS","");
        serviceItem = new StringItem("SERVICE","");
        registrationItem = new StringItem("REGISTRATION","");
        feeItem = new StringItem("FEE","");
        nonCommercialItem = new StringItem("NON-COMMERCIAL USE","");
        privacyItem = new StringItem("PRIVACY","");
        conductItem = new StringItem("CONDUCT","");
        spamItem = new StringItem("SPAM AND OTHER OFFENCES","");
        indemnityItem = new StringItem("INDEMNITY","");
        jurisdictionItem = new StringItem("JURISDICTION","");

        // commands
        back = new Command("Back",Command.BACK,1);

        // Text items of string items
        introItem.setText("\nThese Terms & Conditions (hereinafter referred as “T&C”) are " +
        "legally binding contract between you and Samplenet Systems Inc " +
        "(hereinafter referred as “SAMPLENET”) for the usage of application SampleMsgApp. " +
        "We may modify these Terms and Conditions from time to time and such modification will " +
        "be effective from when we publish those changes on this page. It is your responsibility " +
        "to check these T&C for further changes from time to time. Your continuing use of " +
        "application SampleMsgApp and associated service as defined below constitutes your " +
        "acceptance of any new Terms and Conditions.\n");
        
        // Each body starts with a newline so its text begins on the line after the heading; most
        // also end with one to leave space before the next section.
        ownershipItem.setText("\nThe Software for the application SampleMsgApp and related " +
        "documentation is copyrighted work of SAMPLENET, and are also protected under applicable " +
        "legal laws. SAMPLENET retains the ownership of the same.\n");
        
        // The long bodies are split into concatenated literals for readability only; constant
        // strings are joined at compile time, so each body is a single String at run time.
        serviceItem.setText("\nSAMPLENET offers the downloadable applications, technical details, " +
        "content, consumer product offers, news as a collection of SERVICES " +
        "(hereinafter referred as “SERVICE”). SAMPLENET can use the SERVICE to send " +
        "you some news, announcements, advertisements and offers from time to time. " +
        "SAMPLENET does not provide any guarantee for the SERVICE availability at all the " +
        "time nor do we guarantee that the application would work on all the mobile phones " +
        "and operator networks. SAMPLENET does not guarantee the SERVICE to be error free. " +
        "SAMPLENET is under no obligation to provide maintenance or technical support for " +
        "the SERVICE.\n");
        
        registrationItem.setText("\nThe SERVICE is available only for persons of legal age as " +
        "governed by their country of residence. You agree that all the data provided by you " +
        "are accurate and true. SAMPLENET reserves the right to terminate your registration if " +
        "it feels or finds that the data provided by you is inaccurate.\n");
        
        feeItem.setText("\nUnless expressly stated, this service is free for the messaging " +
        "application, SampleMsgApp. However, SAMPLENET in its own discretion can charge you a " +
        "fee at a future point of time for additional features in future release of the applications. " +
        "SAMPLENET does not have any control over your mobile operator’s tariff structure and " +
        "would like you to check for yourself the applicable tariff with your mobile operator.\n");
        
        nonCommercialItem.setText("\nYou agree that you will be using this SERVICE only for " +
        "non-commercial purpose and will not get into any commercial agreement with any entity " +
        "for this SERVICE or the applications that form as part of this SERVICE.\n");
        
        // This body has no trailing newline, so only the leading newline of the conduct text
        // separates it from the next section.
        privacyItem.setText("\nWe will not share your name, address and mobile number with " +
        "any third party unless they are required to be disclosed pursuant to any governmental " +
        "or statutory regulations, requirements or orders that might be in force from time to time.");
        
        conductItem.setText("\nYou agree that you would apply enough caution not to distribute " +
        "worms, viruses and any other offensive & damaging material through the application/SERVICE " +
        "so as to cause damage to other users. You would not reverse engineer the application for " +
        "any use or pass reverse engineered technical information.\n");
        
        spamItem.setText("\nYou agree not to send SPAM messages through this application to " +
        "other users. The user should report any misuse to info@samplenet.example . If your local " +
        "residence law is against the use of SampleMsgApp, " +
        "please do not use SampleMsgApp\n");
        
        indemnityItem.setText("\nYou agree to indemnify, defend and hold harmless SAMPLENET, " +
        "its parents, affiliates and subsidiary companies, officers, directors, employees, " +
        "consultants and agents from any and all third party claims, liability, damages and/or " +
        "costs (including but not restricted to, attorneys fees) arising from your access or use " +
        "of the SERVICE, your violation of the Terms and Conditions or your violation, or " +
        "violation by any other user of your account, of any intellectual property or other " +
        "right of any person or entity.\n");
        
        // The last section has no trailing newline; nothing is appended after it.
        jurisdictionItem.setText("\nThis agreement will be governed in all respect by the laws " +
        "of Republic of India under the jurisdiction of Courts of the State of Karnataka.");
        
        // Appending fixes the display order: the form shows the sections exactly in this sequence,
        // so a new section must be both created above and appended here at the position it should
        // take.
        append(introItem);
        append(ownershipItem);
        append(serviceItem);
        append(registrationItem);
        append(feeItem);
        append(nonCommercialItem);
        append(privacyItem);
        append(conductItem);
        append(spamItem);
        append(indemnityItem);
        append(jurisdictionItem);
        
        // Back is the only command added, so it is the only one commandAction can receive from
        // this form.
        this.addCommand(back);
        // Registering the form as its own listener routes its command presses to commandAction
        // below.
        this.setCommandListener(this);

    }
    
	/* (non-Javadoc)
	 * @see javax.microedition.lcdui.CommandListener#commandAction(javax.microedition.lcdui.Command, javax.microedition.lcdui.Displayable)
	 */
	public final void commandAction(Command c, Displayable d)
	{
		// Compared by identity with the instance field; any other command is ignored and the form
		// stays on screen.
		if (c == back)
		{
			SecSMS.navigateTo(15, 2);
		}
	}

}
