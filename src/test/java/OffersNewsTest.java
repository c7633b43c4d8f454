/*
 * Runs the same two checks on Offers and News, the folders that texts from the server fill
 * according to their prefix, kept in the stores myfolder and news.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

/** Offers and News: what the SecSMS server sends, listed until read and deleted. */
public class OffersNewsTest extends Phone {

	/** A server text is listed unread; Open reads it and the main menu's count drops; Forward carries it. */
	static void openMarksReadAndForwardCarriesTheText(String prefix, String row, String store) throws Exception {
		registered();
		receive(SecSMS.aserver, prefix + "Half price");
		open(row);
		waitFor(row);
		press("Back");
		waitFor("Secure Messaging");
		// Viewing only the list leaves the message unread, so the menu still counts it.
		assertTrue(rows().contains(row + "(1)"));
		open(row);
		waitFor(row);
		assertEquals(Arrays.asList(false), readFlags(store));
		// An empty prefix matches every row, so this opens the first one.
		open("");
		assertEquals("Half price", text());
		assertEquals(Arrays.asList(true), readFlags(store));
		press("Forward");
		waitFor("New Message");
		assertEquals(Arrays.asList("", "Half price"), items());
		press("Back");
		waitFor(row);
		press("Back");
		waitFor("Secure Messaging");
		// The plain label, with the count gone, shows the message now counts as read.
		assertTrue(rows().contains(row));
	}

	static void deleteMarkedDeleteAndDeleteAllOf(String prefix, String row, String store) throws Exception {
		registered();
		for (String text : new String[] {"one", "two", "three", "four"}) {
			// Four texts, one to four, so the list is newest first as the shared delete helper
			// expects.
			receive(SecSMS.aserver, prefix + text);
		}
		open(row);
		waitFor(row);
		deleteMarkedDeleteAndDeleteAll(row, store);
	}

	@Test
	public void offerOpenMarksReadAndForwardCarriesTheText() throws Exception {
		openMarksReadAndForwardCarriesTheText("$$", "Offers", "myfolder");
	}

	@Test
	public void newsOpenMarksReadAndForwardCarriesTheText() throws Exception {
		openMarksReadAndForwardCarriesTheText("**", "News", "news");
	}

	@Test
	public void offersDeleteMarkedDeleteAndDeleteAll() throws Exception {
		deleteMarkedDeleteAndDeleteAllOf("$$", "Offers", "myfolder");
	}

	@Test
	public void newsDeleteMarkedDeleteAndDeleteAll() throws Exception {
		deleteMarkedDeleteAndDeleteAllOf("**", "News", "news");
	}
}
