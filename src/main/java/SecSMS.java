import com.flurry.javame.FlurryAgent;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.Calendar;
import java.util.Date;

import javax.microedition.io.Connector;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Gauge;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;
import javax.microedition.lcdui.Ticker;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.wireless.messaging.BinaryMessage;
import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.MessageListener;
import javax.wireless.messaging.TextMessage;

public class SecSMS extends MIDlet implements Runnable, MessageListener,
		CommandListener {
	/**
	 * Listening connection opened once in startApp on the SMS-Port port; notifyIncomingMessage
	 * reads from it, while each send opens its own client connection in run().
	 */
	MessageConnection smsconn;
	/**
	 * Set by the constructor and used by every static method to reach the display, app properties
	 * and instance fields; exitApp clears it.
	 */
	static SecSMS instance;
	Displayable currentScreen;
	Displayable previousScreen;
	Message msg;
	static Mem mem;
	static Display display;

	String senderAddress;
	String mess;

	/**
	 * Opened by navigateTo on the "licence" store; its record count becomes numid, the
	 * registration test used throughout this class.
	 */
	static RecordStore rs = null;
	RecordEnumeration re = null;
	RecordStore rst = null;

	static RecordStore rsf = null;
	static RecordStore rsfNM = null;
	/**
	 * Analytics counters and the record ids they were read from, loaded by navigateTo from the
	 * "flurryi" (inbox) and "flurrynm" (compose) stores and written back by the worker threads it
	 * starts.
	 */
	static int flurrycounti;
	static int flurrycountnm;
	static int flurryrecidi;
	static int flurryrecidnm;

	/**
	 * These fields are shared between the builders setPass and changePass and commandAction, so a
	 * command can only be handled after the builder that added it has created the fields it reads;
	 * ch_passok reads t_pass, which only changePass creates.
	 */
	private static TextField t_pass; // To change password: Step1:old Password
	private static TextField t_npass; // Step2:New Paswword
	private static TextField t_cpass; // Steps3: Confirm Password
	private static TextField t_name; // Steps3: Name Attached
	private static TextField t_city; // Steps3: City Name Attached
	private static TextField t_zip; // Steps3: Zip Code

	/**
	 * A message sent to aserver goes as plain text and, when it starts with R, is stored through
	 * saveLicence; messages received from aserver or aserver1 are parsed as control messages in
	 * notifyIncomingMessage.
	 */
	public static String aserver = "+15550100001";
	public static String aserver1 = "+15550100002";

	/**
	 * Read from memTicker once when the class loads, so the ticker built in the constructor does
	 * not change when notifyIncomingMessage later stores new text through memTicker.
	 */
	public static String tickmsg = memTicker.getTicker();
	/**
	 * Commands are shared static objects because commandAction tells them apart by identity;
	 * ch_passok and ch_passca belong to the change-password form, ch_passok2 and ch_passca1 to the
	 * first-run form.
	 */
	public static Command yesCommand = new Command("Yes", Command.OK, 1);
	public static Command noCommand = new Command("No", Command.CANCEL, 2);
	public static Command noCommand2 = new Command("No", Command.CANCEL, 2);
	public static Command noCommand3 = new Command("No", Command.CANCEL, 2);
	public static Command yesCommand2 = new Command("Yes", Command.OK, 1);
	public static Command ch_passok = new Command("OK", Command.OK, 1);
	public static Command ch_passca = new Command("Cancel", Command.CANCEL, 2);
	public static Command ch_passca1 = new Command("Cancel", Command.CANCEL, 2);
	public static Command ch_passok2 = new Command("OK", Command.OK, 1);

	private static Displayable displayable;
	private static String smsPort;
	private static String destinationAddress;
	private static String str1;
	private ChoiceGroup terms; // This will have 1 checkbox for the terms and
								// conditions

	private static TextBox messageBox;
	Date date;
	private String[] connections;
	private static Ticker ticker;
	/**
	 * Record count of the "licence" store as last read by navigateTo; zero means unregistered.
	 */
	private static int numid; // for checking registration
	/**
	 * Record count of the "disable" store read in startApp; any nonzero count makes startApp exit.
	 */
	private static int disnumid; // for checking enable status

	/**
	 * Loaded during class initialisation; each is null if its resource can't be read, because
	 * loadImage swallows the failure.
	 */
	public static Image writeIcon = loadImage("/writenew.png");
	public static Image inboxIcon = loadImage("/inbox.png");
	public static Image sentIcon = loadImage("/sent.png");
	public static Image draftsIcon = loadImage("/drafts.png");
	public static Image contactsIcon = loadImage("/contacts.png");
	public static Image settingsIcon = loadImage("/settings.png");
	public static Image helpIcon = loadImage("/help.png");
	public static Image aboutIcon = loadImage("/about.png");
	public static Image exitIcon = loadImage("/exit.png");
	public static Image myFolderIcon = loadImage("/myfolder.png");
	public static Image friendsIcon = loadImage("/friends.png");
	public static Image miscIcon = loadImage("/misc.png");
	public static Image pass = loadImage("/Password.png");
	public static Image news = loadImage("/news.png");
	public static Image agree = loadImage("/terms.png");

	private static long olong;

	long ms;
	String _s_date;
	String _s_time;

	/**
	 * Used by the first-run thread in startApp to zero both counters; the other methods create
	 * their own MessageStore.
	 */
	MessageStore messageStore = new MessageStore();

	/**
	 * Returns null instead of throwing when the image is missing or unreadable, so callers must
	 * accept a null image.
	 */
	public static Image loadImage(String fileName) {
		Image img = null;
		try {
			img = Image.createImage(fileName);
		} catch (Exception e) {
		}
		return img;
	}

	// Gives a progress Alert its running indicator. MicroEmulator refuses every Gauge there (it
	// checks a preferred size that no Gauge method sets), and the Alert then goes without one.
	public static void setProgressIndicator(Alert alert) {
		try {
			alert.setIndicator(new Gauge(null, false, Gauge.INDEFINITE, Gauge.CONTINUOUS_RUNNING));
		} catch (IllegalArgumentException refused) {
		}
	}

	/**
	 * Runs before startApp; it reads the SMS port used by every connection and sets instance, so
	 * the static helpers work from here on.
	 */
	public SecSMS() {
		smsPort = this.getAppProperty("SMS-Port");
		ticker = new Ticker(tickmsg);
		this.currentScreen = null;
		instance = this;
	}

	/**
	 * startApp can run again after pauseApp; the null check keeps the listening connection from
	 * being opened a second time.
	 */
	public void startApp() {
		String smsConnection = "sms://:" + smsPort;
		if (smsconn == null) {
			try {
				this.smsconn = (MessageConnection) Connector
						.open(smsConnection);
				this.smsconn.setMessageListener(this);
			} catch (IOException ioe) {
				ioe.printStackTrace();
			}
		}

		SplashCanvas splash = new SplashCanvas();
		Display.getDisplay(instance).setCurrent(splash);
		try {
			// The sleep holds startApp for two seconds while the splash canvas stays on screen.
			Thread.sleep(2000); // Delay for Splash Screen
		} catch (InterruptedException ie) {
		}

		try {
			// An empty stored password marks a first run: the counters are reset to 0 on a
			// background thread and the setup form opens.
			if (Mem.getPassword().equals("")) {

				new Thread(new Runnable() {
					public void run() {
						messageStore.flurryinbox(0);
						messageStore.flurryNM(0);
						FlurryAgent.onStartApp(instance,
								"YOUR_FLURRY_API_KEY");
					}
				}).start();
				setPass();
			} else {
				// check for Disable
				RecordStore dis;
				try {
					dis = RecordStore.openRecordStore("disable", true);
					disnumid = dis.getNumRecords();
					dis.closeRecordStore();
				} catch (Exception edis) {
					Alert alert = new Alert("Alert", edis.toString(), null,
							AlertType.WARNING);
					alert.setTimeout(Alert.FOREVER);
				}
				if (disnumid != 0) {
					this.exitApp();
				} else {
					this.currentScreen = new MainMenu(0);
					Display.getDisplay(this).setCurrent(currentScreen);
				}
			}
		} catch (SecurityException se) {
			// Not Authorized!

		}
	}

	public void pauseApp() {
	}

	public void destroyApp(boolean unconditional) {
	}

	/**
	 * Every call first rereads registration and both counters from record storage, so state
	 * written by other screens or worker threads since the last call is picked up; then screenId
	 * picks the screen and pid is passed to the screens that take one. Ids with no case, such as
	 * 12 or 17, leave the display unchanged.
	 */
	public static void navigateTo(int screenId, int pid) {
		// Registration checking
		try {
			rs = RecordStore.openRecordStore("licence", true);
			numid = rs.getNumRecords();
		} catch (Exception exc) {
			Alert alert = new Alert("Alert", exc.toString(), null,
					AlertType.WARNING);
			alert.setTimeout(Alert.FOREVER);
		}

		// Flurry count
		try {
			rsf = RecordStore.openRecordStore("flurryi", true);
		} catch (Exception exc) {
			Alert alert = new Alert("Alert", exc.toString(), null,
					AlertType.WARNING);
			alert.setTimeout(Alert.FOREVER);
		}
		RecordEnumeration refri = null;
		try {
			// Each record is copied into the start of this 5000-byte buffer and its first four
			// bytes are read as an int; bais1.reset() rewinds the stream to position 0 for the
			// next record. After the loop the fields hold the id and count of whichever record the
			// enumeration returned last, since a null comparator gives no fixed order.
			byte[] d1 = new byte[5000];
			ByteArrayInputStream bais1 = new ByteArrayInputStream(d1);
			DataInputStream dis1 = new DataInputStream(bais1);
			refri = rsf.enumerateRecords(null, null, false);
			while (refri.hasNextElement()) {
				flurryrecidi = refri.nextRecordId();
				rsf.getRecord(flurryrecidi, d1, 0);
				flurrycounti = dis1.readInt();
				bais1.reset();
			}
			rsf.closeRecordStore();
			refri.destroy();
			bais1.close();
			dis1.close();
		} catch (Exception ee) {
			ee.printStackTrace();
		}
		// Flurry notification message count
		try {
			rsfNM = RecordStore.openRecordStore("flurrynm", true);
		} catch (Exception exc) {
			Alert alert = new Alert("Alert", exc.toString(), null,
					AlertType.WARNING);
			alert.setTimeout(Alert.FOREVER);
		}
		RecordEnumeration refri1 = null;
		try {
			byte[] d1 = new byte[5000];
			ByteArrayInputStream bais1 = new ByteArrayInputStream(d1);
			DataInputStream dis1 = new DataInputStream(bais1);
			refri1 = rsfNM.enumerateRecords(null, null, false);
			while (refri1.hasNextElement()) {
				flurryrecidnm = refri1.nextRecordId();
				rsfNM.getRecord(flurryrecidnm, d1, 0);
				flurrycountnm = dis1.readInt();
				bais1.reset();
			}
			rsfNM.closeRecordStore();
			refri1.destroy();
			bais1.close();
			dis1.close();
		} catch (Exception ee) {
			ee.printStackTrace();
		}
		switch (screenId) {
		case 0:
			// Unregistered users get ServerRegisterForm instead of the compose screen.
			if (numid == 0) {
				instance.currentScreen = new ServerRegisterForm();
				Display.getDisplay(instance).setCurrent(instance.currentScreen);

			}

			else {

				// Counter cycle: a stored count below 30 is incremented and saved; at 30 or above
				// it is saved as 0 and an analytics session starts. Starting from 0, visits store
				// 1 through 30 and the 31st visit starts the session, so one session is started
				// per 31 compose visits.
				new Thread(new Runnable() {
					public void run() {
						if (flurrycountnm < 30) {
							MessageStore store = new MessageStore();
							flurrycountnm += 1;
							store.flurryNMset(flurrycountnm, flurryrecidnm);
						} else if (flurrycountnm == 30 || flurrycountnm > 30) {
							MessageStore store = new MessageStore();
							store.flurryNMset(0, flurryrecidnm);
							FlurryAgent.onStartApp(instance,
									"YOUR_FLURRY_API_KEY");
						}

					}
				}).start();
				instance.currentScreen = new ComposeForm(0);

				Display.getDisplay(instance).setCurrent(instance.currentScreen);
			}
			break;
		case 1:
			if (numid != 0) {

				// Same 31-visit cycle as the compose counter, kept separately for inbox visits.
				new Thread(new Runnable() {
					public void run() {
						if (flurrycounti < 30) {
							MessageStore store = new MessageStore();
							flurrycounti += 1;
							store.flurryinboxset(flurrycounti, flurryrecidi);
						} else if (flurrycounti == 30 || flurrycounti > 30) {
							MessageStore store = new MessageStore();
							store.flurryinboxset(0, flurryrecidi);
							FlurryAgent.onStartApp(instance,
									"YOUR_FLURRY_API_KEY");
						}

					}
				}).start();

				instance.currentScreen = new inbox(pid);

				Display.getDisplay(instance).setCurrent(instance.currentScreen);
			} else {
				// The two-second sleep matches the alert timeout before navigateTo(0, 0) runs,
				// which opens the registration form because numid is still 0.
				showUnregisteredAlert(instance.currentScreen);
				try {
					Thread.sleep(2000); // Delay for Alert Screen
				} catch (InterruptedException ie) {
				}
				navigateTo(0, 0);
			}
			break;
		case 2:
			// Sent, drafts (8) and friends (13) share a gate: unless the prompt setting is "No",
			// the list opens directly only within 300000 ms (five minutes) of the last login on
			// its password screen, and otherwise the password screen opens. Example: a login four
			// minutes ago gives 240000 < 300000, so no prompt.
			if (mems.getPasswordPrompt().equals("No")) {

				instance.currentScreen = new sent(0);
				Display.getDisplay(instance).setCurrent(instance.currentScreen);

			} else {
				if (new Date().getTime() - passforsent.lastLoginTime < 300000) {
					instance.currentScreen = new sent(0);
					Display.getDisplay(instance).setCurrent(
							instance.currentScreen);

				} else {
					instance.currentScreen = new passforsent();

					Display.getDisplay(instance).setCurrent(
							instance.currentScreen);
				}
			}
			break;
		case 3:
			if (numid != 0) {
				instance.currentScreen = new PasswordEntryForm();
				Display.getDisplay(instance).setCurrent(instance.currentScreen);
			} else
				showUnregisteredAlert(instance.currentScreen);
			break;
		case 4:
			instance.currentScreen = new HelpScreen();
			Display.getDisplay(instance).setCurrent(instance.currentScreen);
			break;
		case 5:
			showAboutAlert(instance.currentScreen);
			break;
		case 6:
			// Ids 6, 14 and 16 open the same lists as 2, 13 and 8 but skip the password check.
			instance.currentScreen = new sent(0);
			Display.getDisplay(instance).setCurrent(instance.currentScreen);
			break;
		case 7:
			instance.currentScreen = new MainMenu(pid);

			Display.getDisplay(instance).setCurrent(instance.currentScreen);
			break;
		case 8:
			if (memd.getPasswordPrompt().equals("No")) {

				instance.currentScreen = new drafts(0);
				Display.getDisplay(instance).setCurrent(instance.currentScreen);

			} else {
				if (new Date().getTime() - passfordrafts.lastLoginTime < 300000) {

					instance.currentScreen = new drafts(0);
					Display.getDisplay(instance).setCurrent(
							instance.currentScreen);

				}

				else {
					instance.currentScreen = new passfordrafts();
					Display.getDisplay(instance).setCurrent(
							instance.currentScreen);
				}
			}
			break;
		case 9:
			instance.currentScreen = new contacts(pid);
			Display.getDisplay(instance).setCurrent(instance.currentScreen);
			break;
		case 10:
			instance.currentScreen = new SettingsList(pid);
			Display.getDisplay(instance).setCurrent(instance.currentScreen);
			break;
		case 11:
			instance.currentScreen = new MyFolder(pid);
			Display.getDisplay(instance).setCurrent(instance.currentScreen);
			break;

		case 13:
			if (memf.getPasswordPrompt().equals("No")) {

				instance.currentScreen = new friends(pid);
				Display.getDisplay(instance).setCurrent(instance.currentScreen);

			} else {
				if (new Date().getTime() - passforf.lastLoginTime < 300000) {

					instance.currentScreen = new friends(pid);
					Display.getDisplay(instance).setCurrent(
							instance.currentScreen);

				}

				else {
					instance.currentScreen = new passforf();
					Display.getDisplay(instance).setCurrent(
							instance.currentScreen);
				}
			}

			break;
		case 14:
			instance.currentScreen = new friends(pid);
			Display.getDisplay(instance).setCurrent(instance.currentScreen);
			break;
		case 15:
			instance.currentScreen = new misc(pid);
			Display.getDisplay(instance).setCurrent(instance.currentScreen);
			break;
		case 16:
			instance.currentScreen = new drafts(0);
			Display.getDisplay(instance).setCurrent(instance.currentScreen);
			break;
		case 18:
			instance.currentScreen = new PasswordPromptForm();
			Display.getDisplay(instance).setCurrent(instance.currentScreen);
			break;

		case 19:
			instance.currentScreen = new PasswordPromptSForm();
			Display.getDisplay(instance).setCurrent(instance.currentScreen);
			break;

		case 20:
			instance.currentScreen = new PasswordPromptDForm();
			Display.getDisplay(instance).setCurrent(instance.currentScreen);
			break;

		case 21:
			instance.currentScreen = new news(pid);
			Display.getDisplay(instance).setCurrent(instance.currentScreen);
			break;
		case 22:
			instance.currentScreen = new terms();
			Display.getDisplay(instance).setCurrent(instance.currentScreen);
			break;

		}
	}

	public static void rep(String toname, String caller, int identifireri) {

		instance.currentScreen = new QuickComposeForm(toname, caller,
				identifireri);
		Display.getDisplay(instance).setCurrent(instance.currentScreen);
		// Focus moves to the form's static message field so the user can start typing the reply at
		// once.
		Display.getDisplay(instance).setCurrentItem(QuickComposeForm.messageField);

	}

	public static void repformy(String toname, int identifireri) {

		instance.currentScreen = new ResendMessageForm(toname, identifireri);
		Display.getDisplay(instance).setCurrent(instance.currentScreen);

	}

	public static void repforf(String toname, int idenfifirerr) {

		instance.currentScreen = new ReplyMessageForm(toname, idenfifirerr);
		Display.getDisplay(instance).setCurrent(instance.currentScreen);

	}

	public static void repaserver(int idenfifirerm) {
		instance.currentScreen = new ServerRegisterForm(idenfifirerm);
		Display.getDisplay(instance).setCurrent(instance.currentScreen);

	}

	public static void repaserverforf(int idenfifirerforf) {
		instance.currentScreen = new ReplyMessageForm(idenfifirerforf);
		Display.getDisplay(instance).setCurrent(instance.currentScreen);
	}

	public static void forwards(String toForward, String messageForward,
			int identifierfs) {
		instance.currentScreen = new ComposeForm(toForward, messageForward,
				identifierfs);
		Display.getDisplay(instance).setCurrent(instance.currentScreen);
	}

	public static void forwardi(int identifireri, String messageForward) {
		instance.currentScreen = new MessageEditForm(identifireri,
				messageForward);
		Display.getDisplay(instance).setCurrent(instance.currentScreen);
	}

	public static void forwardd(String toForward, String messageForward,
			int idfd, int pid) {
		instance.currentScreen = new MessageEditForm(toForward,
				messageForward, idfd, pid);
		Display.getDisplay(instance).setCurrent(instance.currentScreen);
	}

	public static void forwardmy(String messageForward, int identifiermy, int pid) {
		instance.currentScreen = new ResendMessageForm(messageForward,
				identifiermy, pid);
		Display.getDisplay(instance).setCurrent(instance.currentScreen);
	}

	public static void forwardf(String messageForward, int identifierfriends,
			int pid) {
		instance.currentScreen = new ReplyMessageForm(messageForward,
				identifierfriends, pid);
		Display.getDisplay(instance).setCurrent(instance.currentScreen);
	}

	public static void forwardnews(String messageForward, int pid) {
		instance.currentScreen = new DraftMessageForm(messageForward, pid);
		Display.getDisplay(instance).setCurrent(instance.currentScreen);
	}

	/**
	 * Clears instance after notifyDestroyed, so no static helper that uses instance can run after
	 * this call.
	 */
	public static void exitApp() {
		instance.destroyApp(true);
		instance.notifyDestroyed();
		instance = null;
	}

	public static void setScreen(Displayable displayable) {
		Display.getDisplay(instance).setCurrent(displayable);
	}

	public static void setScreenFor(SecSMS midlet, Displayable displayable) {
		Display.getDisplay(midlet).setCurrent(displayable);
	}

	public static void showAboutAlert(Displayable nextDisplayable) {
		String version = instance.getAppProperty("MIDlet-Version");
		Alert about = new Alert(
				"ExampleMsg BETA Version:" + version,
				"Visit www.vendor.example for more.For any feedbacks please write to info@vendor.example",
				null, AlertType.INFO);
		// The about alert stays until the user dismisses it, then nextDisplayable is shown.
		about.setTimeout(Alert.FOREVER);
		Display.getDisplay(instance).setCurrent(about, nextDisplayable);
	}

	public static void showUnregisteredAlert(Displayable nextDisplayable) {
		Alert unregister = new Alert("UNREGISTERED", "Please REGISTER", null,
				AlertType.INFO);
		unregister.setTimeout(2000);
		Display.getDisplay(instance).setCurrent(unregister, nextDisplayable);
	}

	public static void sendSms(final String ToAddress, final String message1) {
		// Sends go one at a time, each setting its own address and text just before it runs.
		new Thread(new Runnable() {
			public void run() {
				synchronized (SecSMS.class) {
					destinationAddress = ToAddress;
					str1 = message1;
					instance.run();
				}
			}
		}).start();

		// The analytics session is ended and the main menu shown straight away, while the send
		// still runs on the worker thread.
		FlurryAgent.onDestroyApp();

		instance.currentScreen = null;
		instance.currentScreen = new MainMenu(0);
		Display.getDisplay(instance).setCurrent(instance.currentScreen);
	}

	/**
	 * Reads destinationAddress and str1, which sendSms sets under the class lock just before
	 * calling it; it opens a client connection to that number on the app's port, sends, records
	 * the message, and passes any failure to alertuser.
	 */
	public void run() {
		try {
			String connection = "sms://" + destinationAddress + ":"
					+ smsPort;
			MessageConnection smsconn1 = null;
			smsconn1 = (MessageConnection) Connector.open(connection);

			TextMessage txtmessage = (TextMessage) smsconn1
					.newMessage(MessageConnection.TEXT_MESSAGE);
			txtmessage.setAddress(connection);

			try {
				// Non-empty text to any number but aserver is prefixed with "<0" and encrypted
				// with SubstitutionCipher; text to aserver and empty text are sent unchanged.
				if (str1.length() > 0) {
					if (destinationAddress.equals(aserver)) {

						txtmessage.setPayloadText(str1);
						smsconn1.send(txtmessage);
					} else {

						SubstitutionCipher cipher = new SubstitutionCipher();
						// Encryping
						String encrypted = cipher.Encrypt("<0" + str1);

						txtmessage.setPayloadText(encrypted);
						smsconn1.send(txtmessage);

					}
				} else {

					txtmessage.setPayloadText(str1);
					smsconn1.send(txtmessage);
				}

				// Getting current date and time for storing in sent

				Calendar now = Calendar.getInstance();
				now.setTime(new Date());

				int year = now.get(Calendar.YEAR);
				int month = now.get(Calendar.MONTH) + 1;
				int day = now.get(Calendar.DAY_OF_MONTH);

				Date dateex = new Date();
				String date1 = dateex.toString();
				ms = dateex.getTime();

				// Day-month-year with no zero padding; Calendar.MONTH counts from 0, hence the +1.
				// The time is characters 11 to 18 of Date.toString, which in its standard "EEE MMM
				// dd HH:mm:ss zzz yyyy" layout is HH:mm:ss.
				_s_date = day + "-" + month + "-" + year;
				_s_time = date1.substring(11, 19);

				MessageStore msg1 = new MessageStore();

				// A registration request, text starting with R sent to aserver, is recorded
				// through saveLicence and does not appear in the sent list.
				if (destinationAddress.equals(aserver)
						&& str1.startsWith("R")) {
					msg1.saveLicence(destinationAddress);

				} else {
					msg1.saveSent(destinationAddress, str1, _s_date, _s_time,
							ms);
				}

			}

			catch (SecurityException spe) {

				// IOException is caught after its subclass InterruptedIOException so the narrower
				// catch is reachable; each catch hands the error text to alertuser.
				String error = spe.toString();
				alertuser(error);

			} catch (InterruptedIOException iioe) {

				String error = iioe.toString();
				alertuser(error);

			} catch (IllegalArgumentException iae) {

				String error = iae.toString();
				alertuser(error);

			} catch (IOException ioe) {

				String error = ioe.toString();
				alertuser(error);

			}

			// Reached after a successful send and after any caught send error; an exception
			// outside the inner try skips this close and goes to the outer catch.
			if (smsconn1 != null) {
				try {
					smsconn1.close();
				} catch (IOException ioe) {
					System.out.println("Closing connection caught: ");
					ioe.printStackTrace();
				}
			}
		} catch (Exception iex) {
			alertuser(iex.toString());
		}

	}

	// When message arrives, saves it to database.
	public void notifyIncomingMessage(final javax.wireless.messaging.MessageConnection conn) {
		// The receive runs on its own thread because receive() blocks and the listener callback
		// should return quickly; it reads from the smsconn listening connection, not the conn
		// argument.
		new Thread(new Runnable() {
			public void run() {
				try {
					// determining sender and message contents
					Message msg = smsconn.receive();
					String senderNumber = null;
					String mess = null;

					if (msg != null) {
						String senderAddress = msg.getAddress();

						Calendar now = Calendar.getInstance();
						now.setTime(new Date());
						int year = now.get(Calendar.YEAR);
						int month = now.get(Calendar.MONTH) + 1;
						int day = now.get(Calendar.DAY_OF_MONTH);
						Date dateex = new Date();
						String date = dateex.toString();
						long ms = dateex.getTime();
						String _s_date = day + "-" + month + "-" + year;
						String _s_time = date.substring(11, 19);

						if (msg instanceof TextMessage) {
							mess = ((TextMessage) msg).getPayloadText();
						} else if (msg instanceof BinaryMessage) {
							byte[] data = ((BinaryMessage) msg).getPayloadData();
							mess = new String(data);
						}

						if (senderAddress.lastIndexOf(':') > 5) {
							senderNumber = senderAddress.substring(6, senderAddress.lastIndexOf(':'));
						} else {
							senderNumber = senderAddress.substring(6);
						}

						// Control messages count only from aserver or aserver1: a leading comma
						// sets the ticker text, "$$" stores an offer and "**" stores news (both
						// without the two-character prefix), "DISABLE" and "ENABLE" switch the
						// disable store, and anything else, from any sender, goes to the inbox.
						if ((senderNumber.equals(aserver) || senderNumber.equals(aserver1))
								&& mess.startsWith(",")) {
							memTicker.setTicker(mess.substring(1));
						} else {

							// check offers
							if ((senderNumber.equals(aserver) || senderNumber.equals(aserver1))
									&& mess.substring(0, 2).equals("$$")) {
								MessageStore offer = new MessageStore();
								offer.saveOffer(senderNumber, mess.substring(2), _s_date, _s_time, ms);
							} else if ((senderNumber.equals(aserver) || senderNumber.equals(aserver1))
									&& mess.substring(0, 2).equals("**")) {
								MessageStore news = new MessageStore();
								news.saveNews(senderNumber, mess.substring(2), _s_date, _s_time, ms);
							} 
							// disable lock
							else if ((senderNumber.equals(aserver) || senderNumber.equals(aserver1)) && mess.equals("DISABLE")) {
								MessageStore dis = new MessageStore();
								dis.disable();
							} 
							// enable
							else if ((senderNumber.equals(aserver) || senderNumber.equals(aserver1)) && mess.equals("ENABLE")) {
								try {
									RecordStore.deleteRecordStore("disable");
								} catch (RecordStoreException re) {
									re.printStackTrace();

								}
							} 
							
							 else {
							MessageStore store = new MessageStore();
							store.saveInbox(senderNumber, mess, _s_date, _s_time,
									ms);
							}

						}
					}
				} catch (Exception ioe) {
					ioe.printStackTrace();
				}

			}
		}).start();

		// Shown as soon as the reading thread starts, before the message is read or saved, and
		// replaces whatever screen is current.
		Alert msgnt = new Alert("", "New SecSMS Recieved", null, AlertType.ALARM);
		msgnt.setTimeout(1000);
		Display.getDisplay(instance).setCurrent(msgnt);
	}

		/**
		 * First-run form: the user sets a password plus name, city and zip; the terms box starts
		 * checked, ch_passok2 saves and ch_passca1 exits the app.
		 */
		void setPass() {

			Form pass = new Form("Set Password:");


			t_npass = new TextField("New Password:", null, 10, TextField.PASSWORD
					| TextField.ANY);

			t_cpass = new TextField("Confirm Password:", null, 10,
					TextField.PASSWORD | TextField.ANY);

			t_name = new TextField("Name:", null, 20, TextField.ANY);

			t_city = new TextField("City:", null, 20, TextField.ANY);

			t_zip = new TextField("Zip Code:", null, 6, TextField.NUMERIC);

			terms = new ChoiceGroup("", Choice.MULTIPLE);
		int index = this.terms.append( "I accept terms and conditions put up at www.vendor.example" , null);
		terms.setSelectedIndex(index, true);

			pass.append(t_npass);
			pass.append(t_cpass);
			pass.append(t_name);
			pass.append(t_city);
			pass.append(t_zip);
			pass.append(terms);

			pass.addCommand(ch_passok2);
			pass.addCommand(ch_passca1);
			pass.setCommandListener(this);

			Display.getDisplay(this).setCurrent(pass);
		}

		/**
		 * Handles both password forms; on each error the relevant fields are cleared and an alert
		 * with no next screen is shown, so the form returns when the alert times out.
		 */
		public void commandAction(Command c, Displayable d) {

			// Change-password path: the old password must match Mem, both new fields must be
			// non-empty and equal, and the new password must differ from the old; name, city and
			// zip are carried over from Mem.
			if (c == ch_passok) {
				if (t_pass.getString().equals(Mem.getPassword())) {

					if (t_npass.size() != 0 && t_cpass.size() != 0) {
						if (t_npass.getString().equals(t_cpass.getString())) {
							if (!t_pass.getString().equals(t_npass.getString())) {

								// Mem.setPassword runs on its own thread so record storage work
								// does not hold the event thread.
								new Thread(new Runnable() {
									public void run() {
										Mem.setPassword(t_npass.getString(), Mem.getName(), Mem.getCity(), Mem.getZip());
									}
								}).start();

								Alert alert = new Alert("",
										"Password changed sucessfully", null,
										AlertType.INFO);
								alert.setTimeout(3000);
								// navigateTo(10, 3) first requests the settings list so the alert,
								// set without a next screen, has settings to return to after its
								// 3000 ms.
								navigateTo(10, 3);
								setScreen(alert);

							} else {
								t_npass.setString("");
								t_pass.setString("");
								t_cpass.setString("");

								Alert alert = new Alert("Error",
										"Old Password same as entered password.",
										null, AlertType.ERROR);
								alert.setTimeout(2000);
								Display.getDisplay(this).setCurrent(alert);
							}

						} else {

							t_npass.setString("");
							t_pass.setString("");
							t_cpass.setString("");

							Alert alert = new Alert("Error",
									"Password confirmation isn't same as entered password.",
									null, AlertType.ERROR);
							alert.setTimeout(2000);
							Display.getDisplay(this).setCurrent(alert);
						}
					} else {
						Alert alert = new Alert("Error", "Please enter password",
								null, AlertType.ERROR);
						alert.setTimeout(2000);
						Display.getDisplay(this).setCurrent(alert);
					}
				} else {

					t_npass.setString("");
					t_pass.setString("");
					t_cpass.setString("");

					Alert alert = new Alert("Error", "Old password is wrong",
							null, AlertType.ERROR);
					alert.setTimeout(2000);
					Display.getDisplay(this).setCurrent(alert);
				}
			} else if (c == ch_passok2) {
				// First-run path: all five fields must be filled, the passwords must match and the
				// zip must have exactly 6 characters (the numeric field allows at most 6), then
				// the terms box must be checked.
				if (t_npass.size() != 0 && t_cpass.size() != 0
						&& t_name.size() != 0 && t_city.size() != 0
						&& t_zip.size() != 0) {
					if (t_npass.getString().equals(t_cpass.getString())) {
						if (t_zip.size() == 6) {
							StringItem[] checkStatus = new StringItem[terms.size()];
							
							boolean flag[] = new boolean[terms.size()];
							
							// terms holds a single entry, so the loop runs once: checked saves the
							// profile and opens the main menu, unchecked shows an error.
							this.terms.getSelectedFlags(flag);
							for (int h = 0; h < flag.length; h++) {
								if (flag[h]) {


									new Thread(new Runnable() {
										public void run() {
											Mem.setPassword(t_npass.getString(),
													t_name.getString(),t_city.getString(),t_zip.getString());
													}
									}).start();

									currentScreen = new MainMenu(0);
									Display.getDisplay(this).setCurrent(currentScreen);

								}

								else {
									Alert alert = new Alert("Error", "Please accept terms and conditions",
											null, AlertType.ERROR);
									alert.setTimeout(2000);
									Display.getDisplay(this).setCurrent(alert);

								}
							}
						} else {
							Alert alert = new Alert("Error", "Zip code Invalid",
									null, AlertType.ERROR);
							alert.setTimeout(2000);
							Display.getDisplay(this).setCurrent(alert);
						}
					} else {

						t_npass.setString("");
						t_cpass.setString("");

						Alert alert = new Alert("Error",
								"Password confirmation isn't same as entered password.",
								null, AlertType.ERROR);
						alert.setTimeout(2000);
						Display.getDisplay(this).setCurrent(alert);
					}
				} else {
					Alert alert = new Alert("Error", "Please enter empty fields",
							null, AlertType.ERROR);
					alert.setTimeout(2000);
					Display.getDisplay(this).setCurrent(alert);

				}

			} else if (c == ch_passca1) {
				exitApp();
			} else if (c == ch_passca)
				navigateTo(10, 3);

		}
	

	/**
	 * Builds the change-password form; its OK is checked against the stored password in
	 * commandAction, and Cancel returns to the settings list.
	 */
	static void changePass() {
		Form pass = new Form("Set Password:");
		pass.setTicker(ticker);


		t_pass = new TextField("Old Password:", null, 10, TextField.PASSWORD
				| TextField.ANY);

		t_npass = new TextField("New Password:", null, 10, TextField.PASSWORD
				| TextField.ANY);

		t_cpass = new TextField("Confirm Password:", null, 10,
				TextField.PASSWORD | TextField.ANY);

		pass.append(t_pass);
		pass.append(t_npass);
		pass.append(t_cpass);

		pass.addCommand(ch_passok);
		pass.addCommand(ch_passca);
		pass.setCommandListener(instance);

		Display.getDisplay(instance).setCurrent(pass);
	}

	static void showSent(int id) {
		instance.currentScreen = new sent(id);
		Display.getDisplay(instance).setCurrent(instance.currentScreen);
	}

	static void showDrafts(int id) {
		instance.currentScreen = new drafts(id);
		Display.getDisplay(instance).setCurrent(instance.currentScreen);
	}

	static void saveContact(String contactname, String contactphonenumber) {
		MessageStore contacts = new MessageStore();

		contacts.saveContact(contactname, contactphonenumber);
		// After saving, the contacts list (id 9) is rebuilt so the new entry appears.
		navigateTo(9, 0);
	}

	static void call(String phone) {
		phonecall p = new phonecall();

		p.call(instance, phone);
	}

	/**
	 * Called from run() on the sending thread while the class lock is held, so destinationAddress
	 * and str1 still describe the failed send. A failed registration request (R to aserver) only
	 * asks the user to allow sending; any other failed message is saved to drafts with a time
	 * stamp built the same way as in run().
	 */
	private void alertuser(String error) {
		MessageStore logic = new MessageStore();

		Calendar now = Calendar.getInstance();
		now.setTime(new Date());

		int year = now.get(Calendar.YEAR);
		int month = now.get(Calendar.MONTH) + 1;
		int day = now.get(Calendar.DAY_OF_MONTH);

		Date dateex = new Date();
		String date1 = dateex.toString();
		ms = dateex.getTime();

		_s_date = day + "-" + month + "-" + year;
		_s_time = date1.substring(11, 19);

		if (destinationAddress.equals(aserver) && str1.startsWith("R")) {
			Alert ams = new Alert("Warning", "Please Allow Sending", null,
					AlertType.ERROR);
			ams.setTimeout(Alert.FOREVER);
			setScreen(ams);

		} else {
			// failed messages are kept in drafts
			logic.saveDraft(destinationAddress, str1, _s_date, _s_time, ms);

			Alert ams = new Alert("ERROR", "Message Sending Failed Retry in Drafts", null, AlertType.ERROR);
			ams.setTimeout(Alert.FOREVER);
			setScreen(ams);
		}

	}
}
