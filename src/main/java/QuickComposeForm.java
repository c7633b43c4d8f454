/*
 * Builds a compose screen for sending to one known recipient. It shows the name in a read-only
 * field while sending and saving drafts with the separate number string kept in the number field.
 * Send, Back and the yes and no confirmations run through commandAction as in the full compose
 * form, except that every exit leads to SecSMS.navigateTo(1, index). Drafts are timestamped with a
 * day-month-year string, an HH:mm:ss string and milliseconds before MessageStore.saveDraft stores
 * them.
 */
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

public class QuickComposeForm extends Form implements CommandListener
{

	TextField numberField;
	/**
	 * Static, so all instances share one message field, and each new form replaces it with an
	 * empty one.
	 */
	static TextField messageField;
	TextField spareField;
	Command sendCommand,backCommand;

	Ticker ticker = new Ticker(memTicker.getTicker());
	int index;
	/**
	 * Holds the real number; the visible field only displays the name.
	 */
	String number;

	public QuickComposeForm(String name,String num,int z) {

		super("New Message");
		index = z;
		number = num;
		// UNEDITABLE, so the user cannot change the recipient shown here.
		numberField = new TextField("Phone Number","",20,TextField.UNEDITABLE);
		messageField = new TextField("Message","",1600,TextField.ANY);
		sendCommand = new Command("Send",Command.OK,1);
		backCommand = new Command("Back",Command.BACK,1);
		append(numberField);
		append(messageField);
		numberField.setString(name);
		setCommandListener(this);
		addCommand(sendCommand);
		addCommand(backCommand);
	}

	public void commandAction(Command arg0, Displayable d) {

		if(arg0==sendCommand)
		{
			String number = this.number;
			String message = messageField.getString();
			// Worked cases: a number with any message sends, even an empty one. An empty number
			// with an empty message shows a two-second error. An empty number with text re-enters
			// this method as a Yes and saves a draft.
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
			if(messageField.getString().length()>0)
			{
				ConfirmForm confirmForm = new ConfirmForm("Save Message","Save To Drafts..?",SecSMS.yesCommand,SecSMS.noCommand,this);
				SecSMS.setScreen(confirmForm);
			}
			else{SecSMS.navigateTo(1,index);}

		}
		else if(arg0==SecSMS.yesCommand)
		{
			//to save in draft
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(new Date());
			int year = calendar.get(Calendar.YEAR);
			// Calendar.MONTH starts at zero, so one is added.
			int month = calendar.get(Calendar.MONTH) + 1;
			int date = calendar.get(Calendar.DATE);

			//for obtaining detailed time of message

			Date date_msg = new Date();
			String time = date_msg.toString();
			long ms = date_msg.getTime();
			String _s_date = new StringBuffer().append(date).append("-").append(month).append("-").append(year).toString();
			// Cuts HH:mm:ss out of the standard Date.toString layout.
			String _s_time = time.substring(11, 19);


			MessageStore messageStore = new MessageStore();
			// The draft is stored under the hidden number, not the displayed name.
			messageStore.saveDraft(number, messageField.getString(),_s_date,_s_time,ms);
			SecSMS.navigateTo(1, index);
		}

		else if(arg0==SecSMS.noCommand){SecSMS.navigateTo(1, index);}
	}

}
