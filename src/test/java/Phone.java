import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.io.Connection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

import org.microemu.MIDletBridge;
import org.microemu.app.CommonInterface;
import org.microemu.app.Headless;
import org.microemu.util.MemoryRecordStoreManager;
import org.microemu.util.RecordStoreImpl;

/**
 * One phone of this machine: SecSMS started in MicroEmulator's Headless inside the test JVM, its
 * screens driven through their own commands, its record stores and the spool read for results.
 */
class Phone {
	static final String OWN = "+15550100010";
	static final String FRIEND = "+447700900123";
	static final String PASSWORD = "secret";
	static final File SPOOL = new File("target/spool");
	static SecSMS app;

	static {
		System.setProperty("java.awt.headless", "true");
		System.setProperty("sms.spool", SPOOL.getPath());
		System.setProperty("sms.number", OWN);
	}

	/** A new phone: empty record stores (Headless keeps them in memory), empty spool, first start. */
	static void firstStart() throws Exception {
		// A real phone loads the classes anew; here the state they keep is dropped instead.
		hangUp();
		if (midlet() != null) {
			for (Class c : new Class[] {passforsent.class, passfordrafts.class, passforf.class}) {
				field(c, "lastLoginTime").set(null, 0L);
			}
		}
		for (Class c : new Class[] {Mem.class, memd.class, memf.class, mems.class, memTicker.class}) {
			field(c, "dataInit").set(null, false);
		}
		wipe(SPOOL);
		Headless.main(new String[] {"--appclassloader", "system", "--propertiesjad",
				"src/main/resources/SecSMS.jad", "SecSMS"});
		app = (SecSMS) midlet();
		waitFor("Set Password:");
	}

	/** The phone ends the connection of the SecSMS that ran last, as it does when an app ends. */
	static void hangUp() throws Exception {
		if (app != null) {
			((Connection) field(SecSMS.class, "smsconn").get(app)).close();
		}
	}

	/** A new phone through its first start, at the main menu. */
	static void started() throws Exception {
		firstStart();
		type(PASSWORD, PASSWORD, "Ann", "Pune", "411001");
		press("OK");
		waitFor("Secure Messaging");
	}

	/** A new phone through its first start and the register form, at the main menu. */
	static void registered() throws Exception {
		started();
		open("New message");
		waitFor("New Message");
		press("Send");
		waitFor("Secure Messaging");
		waitUntil(() -> count("licence") == 1);
		wipe(SPOOL);
	}

	/** Waits for SecSMS to end, and ends its connection as the phone does when an app ends. */
	static void ended() throws Exception {
		waitUntil(() -> SecSMS.instance == null);
		hangUp();
	}

	/** Starts SecSMS again after it ended, as MicroEmulator's launcher does; the stores stay. */
	static void restart() throws Exception {
		ended();
		new Thread(() -> ((CommonInterface) MIDletBridge.getMicroEmulator()).initMIDlet(true)).start();
		waitUntil(() -> SecSMS.instance != null);
		app = SecSMS.instance;
	}

	/** Opens a folder of the main menu through its password form. */
	static void unlock(String row, String title) throws Exception {
		open(row);
		waitFor("Password");
		type(PASSWORD);
		press("OK");
		waitFor(title);
	}

	/**
	 * On a list of the messages one to four, newest first: Delete on the top one, Delete Messages
	 * with none marked and then with two, Delete All.
	 */
	static void deleteMarkedDeleteAndDeleteAll(String title, String store) throws Exception {
		open("");
		press("Delete");
		press("Yes");
		waitFor(title);
		assertEquals(3, count(store));
		press("Mark several");
		press("Delete Messages");
		press("Yes");
		assertAlert("Mark messages first");
		mark(0, 2);
		press("Delete Messages");
		press("Yes");
		waitFor(title);
		assertEquals(1, count(store));
		assertTrue(records(store).get(0).get(1).endsWith("two"));
		press("Delete All msgs");
		press("Yes");
		waitUntil(() -> count(store) == 0);
	}

	static MIDlet midlet() {
		return MIDletBridge.getCurrentMIDlet();
	}

	/** The current screen, once the display has shown all that was set before. */
	static Displayable screen() throws InterruptedException {
		CountDownLatch shown = new CountDownLatch(1);
		Display display = Display.getDisplay(midlet());
		display.callSerially(shown::countDown);
		assertTrue("the display's event thread died", shown.await(5, TimeUnit.SECONDS));
		return display.getCurrent();
	}

	static Displayable waitFor(String title) throws Exception {
		waitUntil(() -> title.equals(screen().getTitle()));
		return screen();
	}

	/** The alert the last command showed, or null. */
	static String alert() throws Exception {
		Displayable shown = screen();
		return shown instanceof Alert ? ((Alert) shown).getString() : null;
	}

	interface Check {
		boolean holds() throws Exception;
	}

	static void waitUntil(Check check) throws Exception {
		for (int i = 0; i < 100; i++) {
			try {
				if (check.holds()) {
					return;
				}
			} catch (Exception midway) {
				// the display or the app is between two states
			}
			Thread.sleep(100);
		}
		fail("waited in vain; the screen is " + describe(screen()));
	}

	static String describe(Displayable shown) {
		return shown instanceof Alert ? "alert " + ((Alert) shown).getString() : shown.getTitle();
	}

	/** Fills the text fields of the current form, in order; null leaves a field as it is. */
	static void type(String... values) throws Exception {
		// a key first, as the window hands it to the form's focused item
		MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed('1');
		Form form = (Form) screen();
		for (int i = 0, v = 0; v < values.length; i++) {
			if (form.get(i) instanceof TextField && values[v++] != null) {
				((TextField) form.get(i)).setString(values[v - 1]);
			}
		}
	}

	/** The texts of the current form's items: what its fields hold, what its lines show. */
	static List<String> items() throws Exception {
		Form form = (Form) screen();
		List<String> items = new ArrayList<>();
		for (int i = 0; i < form.size(); i++) {
			Item item = form.get(i);
			items.add(item instanceof TextField ? ((TextField) item).getString() : ((StringItem) item).getText());
		}
		return items;
	}

	/** Picks an option of the first choice group of the current form. */
	static void choose(int option) throws Exception {
		Form form = (Form) screen();
		for (int i = 0; i < form.size(); i++) {
			if (form.get(i) instanceof ChoiceGroup) {
				((ChoiceGroup) form.get(i)).setSelectedIndex(option, true);
				return;
			}
		}
	}

	/** A text as another SecSMS phone sends it. */
	static String encrypted(String text) {
		return new SubstitutionCipher().Encrypt("<0" + text);
	}

	static String text() throws Exception {
		return ((TextBox) screen()).getString();
	}

	/** Presses the command of this label on the current screen, through that screen's listener. */
	static void press(String label) throws Exception {
		Displayable shown = screen();
		for (Object command : (Vector) method(Displayable.class, "getCommands").invoke(shown)) {
			if (((Command) command).getLabel().equals(label)) {
				listener(shown).commandAction((Command) command, shown);
				return;
			}
		}
		fail("no command " + label + " on " + describe(shown));
	}

	/** Selects the row that starts with this text in the current list, as a press of the select key. */
	static void open(String row) throws Exception {
		javax.microedition.lcdui.List list = (javax.microedition.lcdui.List) screen();
		list.setSelectedIndex(row(list, row), true);
		listener(list).commandAction(javax.microedition.lcdui.List.SELECT_COMMAND, list);
	}

	/** Checks the rows at these places of the current multiple-choice list. */
	static void mark(int... rows) throws Exception {
		javax.microedition.lcdui.List list = (javax.microedition.lcdui.List) screen();
		for (int row : rows) {
			list.setSelectedIndex(row, true);
		}
	}

	static List<String> rows() throws Exception {
		javax.microedition.lcdui.List list = (javax.microedition.lcdui.List) screen();
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < list.size(); i++) {
			rows.add(list.getString(i));
		}
		return rows;
	}

	static int row(javax.microedition.lcdui.List list, String row) {
		for (int i = 0; i < list.size(); i++) {
			if (list.getString(i).startsWith(row)) {
				return i;
			}
		}
		throw new AssertionError("no row " + row);
	}

	/** Puts this text in the phone's folder of the spool, as an SMS from this number. */
	static void arrive(String from, String text) throws Exception {
		org.microemu.cldc.sms.Connection.main(new String[] {from, OWN, text});
	}

	/** An SMS that the running app takes in: it shows its arrival alert for a second, then files it. */
	static void receive(String from, String text) throws Exception {
		arrive(from, text);
		// one at a time: MicroEmulator returns from an alert shown over an alert to neither
		waitUntil(() -> "New SecSMS Recieved".equals(alert()));
		waitUntil(() -> !"New SecSMS Recieved".equals(alert()) && texts(OWN).isEmpty());
	}

	/** The texts waiting in this number's folder of the spool. */
	static List<String> texts(String number) throws IOException {
		List<String> texts = new ArrayList<>();
		File[] files = new File(SPOOL, number).listFiles();
		if (files != null) {
			Arrays.sort(files);
			for (File file : files) {
				String content = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
				texts.add(content.substring(content.indexOf('\n') + 1));
			}
		}
		return texts;
	}

	static List<String> waitForTexts(String number, int count) throws Exception {
		waitUntil(() -> texts(number).size() == count);
		return texts(number);
	}

	static int count(String store) throws Exception {
		return records(store).size();
	}

	/** The records of a store by id, read beside the app: the store is not opened, so not closed. */
	static SortedMap<Integer, byte[]> raw(String store) throws Exception {
		Hashtable stores = (Hashtable) field(MemoryRecordStoreManager.class, "recordStores")
				.get(MIDletBridge.getRecordStoreManager());
		Object rs = stores.get(store);
		return rs == null ? new TreeMap<>() : new TreeMap<>((Hashtable) field(RecordStoreImpl.class, "records").get(rs));
	}

	/** The records of a store in id order, each as its leading UTF strings (at most four). */
	static List<List<String>> records(String store) throws Exception {
		List<List<String>> records = new ArrayList<>();
		for (byte[] data : raw(store).values()) {
			List<String> fields = new ArrayList<>();
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
			try {
				while (fields.size() < 4) {
					fields.add(in.readUTF());
				}
			} catch (IOException shorter) {
			}
			records.add(fields);
		}
		return records;
	}

	/** The read flag of each record of an inbox-like store, in id order. */
	static List<Boolean> readFlags(String store) throws Exception {
		List<Boolean> flags = new ArrayList<>();
		for (byte[] data : raw(store).values()) {
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
			for (int i = 0; i < 4; i++) {
				in.readUTF();
			}
			flags.add(in.readBoolean());
		}
		return flags;
	}

	/** Waits for the alert with this text, then for it to time out. */
	static void assertAlert(String expected) throws Exception {
		waitUntil(() -> expected.equals(alert()));
		waitUntil(() -> alert() == null);
	}

	static CommandListener listener(Displayable shown) throws Exception {
		return (CommandListener) method(Displayable.class, "getCommandListener").invoke(shown);
	}

	static Method method(Class<?> owner, String name) throws Exception {
		Method method = owner.getDeclaredMethod(name);
		method.setAccessible(true);
		return method;
	}

	static Field field(Class<?> owner, String name) throws Exception {
		Field field = owner.getDeclaredField(name);
		field.setAccessible(true);
		return field;
	}

	static void wipe(File folder) {
		File[] files = folder.listFiles();
		if (files != null) {
			for (File file : files) {
				wipe(file);
			}
		}
		folder.delete();
	}
}
