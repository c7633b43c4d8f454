/*
 * Checks the main menu: the unread and draft counts in its row labels, that every row opens its
 * screen and comes back, that Exit ends the app, and the Miscellaneous entries.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import javax.microedition.lcdui.Alert;

import org.junit.Test;

/** The main menu and Miscellaneous. */
public class MenuTest extends Phone {

	@Test
	public void rowsCountUnreadInboxOffersAndNewsAndTheDrafts() throws Exception {
		registered();
		receive(FRIEND, "hello");
		receive(FRIEND, "again");
		// Server texts starting with "$$" are counted under Offers and those with "**" under News,
		// while the two plain receives count under Inbox.
		receive(SecSMS.aserver, "$$Half price");
		receive(SecSMS.aserver, "**Rain today");
		new MessageStore().saveDraft(FRIEND, "later", "1-12-2026", "10:00:00", 1700000000000L);
		open("Contacts");
		waitFor("Contacts");
		press("Back");
		waitFor("Secure Messaging");
		assertEquals(Arrays.asList("New message", "Inbox(2)", "Offers(1)", "News(1)", "Sent", "Drafts(1)",
				"Friends", "Contacts", "Settings", "Miscellaneous"), rows());
	}

	@Test
	public void eachRowOpensItsScreenAndItsBackReturns() throws Exception {
		registered();
		// Each triple is the row, the title it opens, and the command that leaves; rows behind a
		// password stop at its form and leave by Cancel.
		String[][] rows = {{"New message", "New Message", "Back"}, {"Inbox", "Inbox", "Back"},
				{"Offers", "Offers", "Back"}, {"News", "News", "Back"}, {"Sent", "Password", "Cancel"},
				{"Drafts", "Password", "Cancel"}, {"Friends", "Password", "Cancel"},
				{"Contacts", "Contacts", "Back"}, {"Settings", "Enter Password", "Cancel"},
				{"Miscellaneous", "Miscellaneous", "Back"}};
		for (String[] row : rows) {
			open(row[0]);
			waitFor(row[1]);
			press(row[2]);
			waitFor("Secure Messaging");
		}
	}

	@Test
	public void exitEndsTheApp() throws Exception {
		registered();
		press("Exit");
		// ended waits for the app instance to clear and closes its connection.
		ended();
	}

	@Test
	public void miscellaneousOpensHelpAboutAndTerms() throws Exception {
		registered();
		open("Miscellaneous");
		waitFor("Miscellaneous");
		open("Help");
		waitFor("Help");
		press("Back");
		waitFor("Miscellaneous");
		open("About");
		// About shows an alert, not a form, so its title is checked once it is the current screen.
		waitUntil(() -> screen() instanceof Alert);
		assertEquals("ExampleMsg BETA Version:1.0.0", screen().getTitle());
		press("OK");
		waitFor("Miscellaneous");
		open("Terms & Conditions");
		waitFor("T&C");
		assertTrue(items().get(0).contains("Terms & Conditions"));
		press("Back");
		waitFor("Miscellaneous");
	}
}
