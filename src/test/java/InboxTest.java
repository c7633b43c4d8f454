/*
 * Drives the Inbox of a registered phone that is fed through the spool: rows naming known senders,
 * reading with the password, reply, forward, details, deletion and moves to Friends. The helpers
 * inbox and read bring a phone to the list, or to one decrypted message, for the tests to go on
 * from.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

/** The Inbox: reading, replying, forwarding, deleting and moving received messages. */
public class InboxTest extends Phone {

	/** Opens the Inbox from the main menu. */
	static void inbox() throws Exception {
		waitFor("Secure Messaging");
		open("Inbox");
		waitFor("Inbox");
	}

	/** A registered phone that received this text from FRIEND and shows it read, in plain text. */
	static void read(String text) throws Exception {
		registered();
		// Sent encrypted, as another phone would send it, so Read has something to decrypt.
		receive(FRIEND, encrypted(text));
		inbox();
		open(FRIEND);
		press("Read");
		waitFor("Password:");
		type(PASSWORD);
		press("OK");
		waitUntil(() -> text.equals(text()));
	}

	@Test
	public void rowsShowTheContactNameOfAKnownNumber() throws Exception {
		registered();
		new MessageStore().saveContact("Bob", FRIEND);
		// This contact is saved without the leading plus and country code, yet its name replaces
		// the full number; rows come newest first.
		new MessageStore().saveContact("Eve", "7700900999");
		receive(FRIEND, "hi");
		receive("+447700900999", "hello");
		receive("+447700900888", "hey");
		inbox();
		assertEquals(Arrays.asList("+447700900888", "Eve", "Bob"), rows());
	}

	@Test
	public void aShortSenderALongTextAndAOneCharacterTextAreListedAndOpen() throws Exception {
		registered();
		new MessageStore().saveContact("Eve", "7700900999");
		String longText = new String(new char[1100]).replace('\0', '\u00e9');
		// A two-digit sender and an 1100-character text in a two-byte script, to check that both
		// are listed and shown whole.
		receive("12", longText);
		receive(FRIEND, "k");
		inbox();
		assertEquals(Arrays.asList(FRIEND, "12"), rows());
		open("12");
		assertEquals(longText, text());
		press("Back");
		waitFor("Inbox");
		open(FRIEND);
		assertEquals("k", text());
		press("Reply");
		waitFor("New Message");
	}

	@Test
	public void readShowsPlainTextOnlyWithTheRightPassword() throws Exception {
		registered();
		receive(FRIEND, encrypted("See you at ten"));
		inbox();
		open(FRIEND);
		// Before Read, the box shows the stored text as it arrived, still encrypted.
		assertEquals(records("inbox").get(0).get(1), text());
		press("Read");
		type("wrong");
		press("OK");
		waitUntil(() -> "Password is wrong!".equals(alert()));
		// OK on the alert goes back to the password form, where the right password then works.
		press("OK");
		waitFor("Password:");
		type(PASSWORD);
		press("OK");
		waitUntil(() -> "See you at ten".equals(text()));
		// The read flag is the boolean after a record's four leading strings.
		assertEquals(Arrays.asList(true), readFlags("inbox"));
	}

	@Test
	public void replyOpensAFormThatSendsToTheSender() throws Exception {
		read("Call me");
		press("Reply");
		waitFor("New Message");
		assertEquals(FRIEND, items().get(0));
		type(null, "Calling");
		press("Send");
		assertEquals("<0Calling", new MessageDecoder().Decrypt(waitForTexts(FRIEND, 1).get(0)));
	}

	@Test
	public void forwardCarriesThePlainText() throws Exception {
		read("Pass it on");
		press("Forward");
		waitFor("New Message");
		assertEquals(Arrays.asList("", "Pass it on"), items());
	}

	@Test
	public void detailsShowSenderDateAndTime() throws Exception {
		read("When was this");
		press("Details");
		waitFor("Details");
		// Details show the sender and the record's third and fourth strings.
		assertEquals(Arrays.asList(FRIEND, records("inbox").get(0).get(2), records("inbox").get(0).get(3)), items());
		press("OK");
		waitUntil(() -> "When was this".equals(text()));
	}

	@Test
	public void deleteMarkedDeleteAndDeleteAll() throws Exception {
		registered();
		for (String text : new String[] {"one", "two", "three", "four"}) {
			receive(FRIEND, text);
		}
		inbox();
		deleteMarkedDeleteAndDeleteAll("Inbox", "inbox");
	}

	@Test
	public void markedDeleteRemovesTheRowThatArrivedWhileTheInboxWasOpen() throws Exception {
		registered();
		receive(FRIEND, "older");
		inbox();
		// The newer text arrives while the list is shown; mark(0) must hit that text, now the top
		// row, and not the older one.
		receive(FRIEND, "newer");
		waitFor("Inbox");
		press("Mark several");
		waitFor("Inbox");
		assertEquals(2, rows().size());
		mark(0);
		press("Delete Messages");
		press("Yes");
		waitUntil(() -> count("inbox") == 1);
		assertEquals("older", records("inbox").get(0).get(1));
	}

	@Test
	public void moveToFriendsKeepsThePlainText() throws Exception {
		read("Keep this");
		press("Move to Friends");
		waitUntil(() -> count("inbox") == 0);
		// The moved record holds the plain text with its prefix, not the encrypted form.
		assertEquals("<0Keep this", records("friends").get(0).get(1));
	}

	@Test
	public void movingTheLastTwoOfThreeMarkedRowsReturnsToTheInbox() throws Exception {
		registered();
		receive(FRIEND, encrypted("one"));
		receive(FRIEND, encrypted("two"));
		receive(FRIEND, "three");
		inbox();
		press("Mark several");
		// Rows are three, two, one, newest first; the two encrypted, unread ones are marked.
		mark(1, 2);
		press("Move to Friends");
		waitUntil(() -> "Inbox".equals(screen().getTitle()) && rows().size() == 1);
		assertEquals("three", records("inbox").get(0).get(1));
		// In id order, two comes before one, so the marked rows were moved from the top down.
		assertEquals(Arrays.asList("<0two", "<0one"), Arrays.asList(records("friends").get(0).get(1), records("friends").get(1).get(1)));
	}

	@Test
	public void useDetailListsTheNumbersOfTheTextAndSavesOneToContacts() throws Exception {
		read("Ring +447700900555 or 02079460000 today");
		// the numbers are gathered in the background after Read; until then Use Detail does nothing
		waitUntil(() -> {
			// Pressed again on each try, since a press made before the numbers are ready has no
			// effect.
			press("Use Detail");
			return "Use Numbers".equals(screen().getTitle());
		});
		// The sender comes first, then the numbers in the order the text gives them.
		assertEquals(Arrays.asList(FRIEND, "+447700900555", "02079460000"), rows());
		open("02079460000");
		waitFor("New Contact:");
		assertEquals(Arrays.asList("", "02079460000"), items());
		type("Office");
		press("Save");
		waitUntil(() -> records("Contacts").equals(Arrays.asList(Arrays.asList("Office", "02079460000"))));
		assertTrue(text().startsWith("Ring"));
	}
}
