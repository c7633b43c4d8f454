/*
 * Fills the sent store directly and checks opening, forwarding, saving a number as a contact, two
 * sends in a row, deletion, and moving single and marked messages to Friends.
 */
import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

/** Sent: the messages this phone sent, behind the password when its setting asks for it. */
public class SentTest extends Phone {

	static void sentBefore(String... texts) {
		for (int i = 0; i < texts.length; i++) {
			// Stored without the "<0" prefix; the records moved to Friends keep the text as it is.
			new MessageStore().saveSent(FRIEND, texts[i], "1-12-2026", "10:00:0" + i, 1700000000000L + i);
		}
	}

	@Test
	public void openForwardAndSaveTheNumberToContacts() throws Exception {
		registered();
		sentBefore("Lunch?");
		unlock("Sent", "Sent Messages");
		open(FRIEND);
		assertEquals("Lunch?", text());
		press("Forward");
		waitFor("New Message");
		assertEquals(Arrays.asList("", "Lunch?"), items());
		press("Back");
		waitFor("Sent Messages");
		open(FRIEND);
		press("Save " + FRIEND);
		waitFor("New Contact:");
		type("Bob");
		press("Save");
		// After saving, the screen is titled with the new contact's name.
		waitFor("Bob");
		assertEquals(Arrays.asList(Arrays.asList("Bob", FRIEND)), records("Contacts"));
	}

	@Test
	public void twoSendsInQuickSuccessionKeepTheirOwnNumberAndText() throws Exception {
		registered();
		SecSMS.sendSms(FRIEND, "first");
		// Sent back to back, each must reach its own number's spool folder with its own text.
		SecSMS.sendSms("+447700900124", "second");
		assertEquals("<0first", new MessageDecoder().Decrypt(waitForTexts(FRIEND, 1).get(0)));
		assertEquals("<0second", new MessageDecoder().Decrypt(waitForTexts("+447700900124", 1).get(0)));
	}

	@Test
	public void deleteMarkedDeleteAndDeleteAll() throws Exception {
		registered();
		sentBefore("one", "two", "three", "four");
		unlock("Sent", "Sent Messages");
		deleteMarkedDeleteAndDeleteAll("Sent Messages", "sent");
	}

	@Test
	public void moveToFriendsOneAndTheLastTwoMarked() throws Exception {
		registered();
		sentBefore("one", "two", "three", "four");
		unlock("Sent", "Sent Messages");
		// open takes the first row starting with the number, which is the newest, four.
		open(FRIEND);
		press("Move to Friends");
		waitFor("Sent Messages");
		assertEquals("four", records("friends").get(0).get(1));
		press("Mark several");
		// Rows are now three, two, one; marking two and one leaves three in Sent and three records
		// in Friends.
		mark(1, 2);
		press("Move to Friends");
		waitUntil(() -> "Sent Messages".equals(screen().getTitle()) && rows().size() == 1);
		assertEquals("three", records("sent").get(0).get(1));
		assertEquals(3, count("friends"));
	}
}
