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
		assertTrue(rows().contains(row + "(1)"));
		open(row);
		waitFor(row);
		assertEquals(Arrays.asList(false), readFlags(store));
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
		assertTrue(rows().contains(row));
	}

	static void deleteMarkedDeleteAndDeleteAll(String prefix, String row, String store) throws Exception {
		registered();
		for (String text : new String[] {"one", "two", "three", "four"}) {
			receive(SecSMS.aserver, prefix + text);
		}
		open(row);
		waitFor(row);
		open("");
		press("Delete");
		press("Yes");
		waitFor(row);
		assertEquals(3, count(store));
		press("Mark several");
		press("Delete Messages");
		press("Yes");
		assertAlert("Mark messages first");
		mark(0, 2);
		press("Delete Messages");
		press("Yes");
		waitFor(row);
		assertEquals("two", records(store).get(0).get(1));
		assertEquals(1, count(store));
		press("Delete All msgs");
		press("Yes");
		waitUntil(() -> count(store) == 0);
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
		deleteMarkedDeleteAndDeleteAll("$$", "Offers", "myfolder");
	}

	@Test
	public void newsDeleteMarkedDeleteAndDeleteAll() throws Exception {
		deleteMarkedDeleteAndDeleteAll("**", "News", "news");
	}
}
