package org.microemu.cldc.sms;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.MessageListener;
import javax.wireless.messaging.TextMessage;

import org.microemu.cldc.ClosedConnection;

/**
 * Stand-in for the phone network. MicroEmulator opens "sms://..." by loading the class of this
 * name; this one carries text messages between phones on one machine through a spool folder.
 * System property sms.spool names the folder (default: sms-spool under java.io.tmpdir) and
 * sms.number the phone's own number. Each number has a folder of its own; a message is a file
 * whose first line is the sender's number and whose rest is the text.
 *
 * Its main sends one text as any number, the SecSMS server's included:
 * Connection FROM TO TEXT
 */
public class Connection implements MessageConnection, ClosedConnection {

	private String port;
	private String number;
	private Thread listener;

	public javax.microedition.io.Connection open(String name) throws IOException {
		// name is "sms://:port" for the own inbox, or "sms://number:port" to send to number.
		String address = name.substring("sms://".length());
		int colon = address.lastIndexOf(':');
		port = colon < 0 ? "" : address.substring(colon + 1);
		number = colon < 0 ? address : address.substring(0, colon);
		return this;
	}

	public Message newMessage(String type) {
		Text message = new Text();
		message.address = "sms://" + number + ":" + port;
		return message;
	}

	public Message newMessage(String type, String address) {
		Message message = newMessage(type);
		message.setAddress(address);
		return message;
	}

	public int numberOfSegments(Message message) {
		return 1;
	}

	public void send(Message message) throws IOException, InterruptedIOException {
		String to = message.getAddress().substring("sms://".length());
		if (to.lastIndexOf(':') >= 0) {
			to = to.substring(0, to.lastIndexOf(':'));
		}
		deliver(ownNumber(), to, ((TextMessage) message).getPayloadText());
	}

	public Message receive() throws IOException, InterruptedIOException {
		File file;
		while ((file = oldest()) == null) {
			pause();
		}
		String content = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
		file.delete();
		int end = content.indexOf('\n');
		Text message = new Text();
		message.address = "sms://" + content.substring(0, end) + ":" + port;
		message.text = content.substring(end + 1);
		return message;
	}

	public void setMessageListener(final MessageListener messageListener) throws IOException {
		close();
		if (messageListener == null) {
			return;
		}
		listener = new Thread("sms listener") {
			public void run() {
				Set notified = new HashSet();
				while (listener == this) {
					Set present = new HashSet(Arrays.asList(inbox().list()));
					notified.retainAll(present);
					present.removeAll(notified);
					String[] arrived = (String[]) present.toArray(new String[0]);
					Arrays.sort(arrived);
					for (int i = 0; i < arrived.length; i++) {
						notified.add(arrived[i]);
						messageListener.notifyIncomingMessage(Connection.this);
					}
					pause();
				}
			}
		};
		listener.setDaemon(true);
		listener.start();
	}

	public void close() throws IOException {
		listener = null;
	}

	private File oldest() {
		String[] names = inbox().list();
		if (names == null || names.length == 0) {
			return null;
		}
		Arrays.sort(names);
		return new File(inbox(), names[0]);
	}

	private File inbox() {
		File folder = folder(ownNumber());
		folder.mkdirs();
		return folder;
	}

	private static void pause() {
		try {
			Thread.sleep(100);
		} catch (InterruptedException e) {
		}
	}

	static String ownNumber() {
		return System.getProperty("sms.number", "+15550100099");
	}

	static File folder(String number) {
		String spool = System.getProperty("sms.spool",
				new File(System.getProperty("java.io.tmpdir"), "sms-spool").getPath());
		return new File(spool, number);
	}

	/** Writes the message beside its place, then renames it in, so no reader sees half of it. */
	static synchronized void deliver(String from, String to, String text) throws IOException {
		File folder = folder(to);
		folder.mkdirs();
		String name = System.currentTimeMillis() + "-" + System.nanoTime();
		File part = new File(folder.getParentFile(), name + ".part");
		FileOutputStream out = new FileOutputStream(part);
		try {
			out.write((from + "\n" + text).getBytes(StandardCharsets.UTF_8));
		} finally {
			out.close();
		}
		if (!part.renameTo(new File(folder, name + ".sms"))) {
			throw new IOException("cannot deliver to " + to);
		}
	}

	public static void main(String[] args) throws IOException {
		if (args.length != 3) {
			System.err.println("usage: Connection FROM TO TEXT");
			System.exit(2);
		}
		deliver(args[0], args[1], args[2]);
	}

	static class Text implements TextMessage {
		String address;
		String text;
		Date timestamp = new Date();

		public String getAddress() {
			return address;
		}

		public void setAddress(String address) {
			this.address = address;
		}

		public Date getTimestamp() {
			return timestamp;
		}

		public String getPayloadText() {
			return text;
		}

		public void setPayloadText(String text) {
			this.text = text;
		}
	}
}
