/*
 * Builds the message-composition screen and turns its commands into sending, saving to drafts, or
 * leaving. Each of the three constructors adds the same number and message fields but a different
 * Back command, and commandAction tells them apart by identity, so the constructor chosen decides
 * where Back leads. Send hands both strings to SecSMS.sendSms. When only a message is typed, the
 * handler calls itself with SecSMS.yesCommand, so the text goes to drafts instead. Draft saving
 * stamps the record with a day-month-year string, an HH:mm:ss string and epoch milliseconds, then
 * passes it to MessageStore.saveDraft.
 */
import com.flurry.javame.FlurryAgent;

import java.util.Calendar;
import java.util.Date;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;
import javax.microedition.lcdui.Ticker;

public class ComposeForm extends Form implements CommandListener {
	TextField numberField;
	TextField messageField;
	TextField spareField;
	/**
	 * Each instance creates only one of the three Back commands and leaves the other two null, so
	 * comparing an incoming command against them cannot match.
	 */
	Command sendCommand,backCommand,backWithNumberCommand,backWithMessageCommand;
	/**
	 * Every instance creates the ticker, but only the numberless constructor attaches it to the
	 * screen.
	 */
	Ticker ticker = new Ticker(memTicker.getTicker());
	int index;

	public ComposeForm(int i) {

		super("New Message");
		setTicker(ticker);

		numberField = new TextField("Phone Number","",20,TextField.PHONENUMBER);
		messageField = new TextField("Message","",1600,TextField.ANY);
		sendCommand = new Command("Send",Command.OK,1);
		backCommand = new Command("Back",Command.BACK,1);
		append(numberField);
		append(messageField);
		setCommandListener(this);
		addCommand(sendCommand);
		addCommand(backCommand);
	}
	/**
	 * Opens with the number prefilled, and index keeps z, so Back leads to SecSMS.navigateTo(1,
	 * index).
	 */
	public ComposeForm(String num,int z) {

		super("New Message");
		index = z;
		numberField = new TextField("Phone Number","",20,TextField.PHONENUMBER);
		messageField = new TextField("Message","",1600,TextField.ANY);
		sendCommand = new Command("Send",Command.OK,1);
		backWithNumberCommand = new Command("Back",Command.BACK,1);
		append(numberField);
		append(messageField);
		numberField.setString(num);
		setCommandListener(this);
		addCommand(sendCommand);
		addCommand(backWithNumberCommand);
	}
	/**
	 * Prefills the message and blanks the number, and Back leads to SecSMS.showSent(index).
	 */
	public ComposeForm(String num,String mess,int z) {

		super("New Message");
		index = z;
		numberField = new TextField("Phone Number","",20,TextField.PHONENUMBER);
		messageField = new TextField("Message","",1600,TextField.ANY);
		sendCommand = new Command("Send",Command.OK,1);
		backWithMessageCommand = new Command("Back",Command.BACK,1);
		append(numberField);
		append(messageField);
		messageField.setString(mess);
		numberField.setString("");
		setCommandListener(this);
		addCommand(sendCommand);
		addCommand(backWithMessageCommand);
	}




	public void commandAction(Command arg0, Displayable d) {
		FlurryAgent.onDestroyApp();
		if(arg0==sendCommand)
		{
			String number = numberField.getString();
			String message = messageField.getString();
			// Worked cases: both fields filled, or a number with an empty message, sends. Both
			// fields empty shows a two-second error alert. An empty number with text falls to the
			// last branch, which re-enters this method as a Yes and saves a draft.
			if(number.length()>0 && message.length()>0){SecSMS.sendSms(number,message);}
			else if(number.length()>0 && message.length()==0){SecSMS.sendSms(number,message);}
			else if(number.length()==0 && message.length()==0)
			{
				Alert alert = new Alert("Error","Number/Message Empty",null,AlertType.ERROR);
				alert.setTimeout(2000);
				SecSMS.setScreen(alert);
			}
			else if(number.length()==0 && message.length()>0){commandAction(SecSMS.yesCommand,d);}
		}
		else if(arg0==backCommand)
		{
			// The draft question is asked only when text was typed, and ConfirmForm receives the
			// same yes and no commands that the branches below handle.
			if(messageField.getString().length()>0)
			{
				ConfirmForm confirmForm = new ConfirmForm("Save Message","Save To Drafts..?",SecSMS.yesCommand,SecSMS.noCommand,this);
				SecSMS.setScreen(confirmForm);
			}
			else{SecSMS.navigateTo(7,0);}

		}
		else if(arg0==backWithNumberCommand){SecSMS.navigateTo(1,index);}
		else if(arg0==backWithMessageCommand){SecSMS.showSent(index);}
		else if(arg0==SecSMS.yesCommand)
		{
			//to save in draft
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(new Date());
			int year = calendar.get(Calendar.YEAR);
			// Calendar.MONTH counts from zero, so one is added and January becomes 1.
			int month = calendar.get(Calendar.MONTH) + 1;
			int date = calendar.get(Calendar.DATE);

			//for obtaining detailed time of message

			Date date_msg = new Date();
			String time = date_msg.toString();
			long ms = date_msg.getTime();
			// Produces day-month-year with no zero padding, so single-digit days and months give
			// shorter strings.
			String _s_date = new StringBuffer().append(date).append("-").append(month).append("-").append(year).toString();
			// Characters 11 to 18 of Date.toString are the HH:mm:ss clock time in its standard
			// layout.
			String _s_time = time.substring(11, 19);


			MessageStore messageStore = new MessageStore();
			// The number may be empty here when this branch is reached from Send with no number
			// typed.
			messageStore.saveDraft(numberField.getString(), messageField.getString(),_s_date,_s_time,ms);
			SecSMS.navigateTo(7, 0);
		}

		else if(arg0==SecSMS.noCommand)
		{
			SecSMS.navigateTo(7, 0);
		}
	}
}
