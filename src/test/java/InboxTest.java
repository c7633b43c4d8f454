import static org.junit.Assert.assertEquals;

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

	@Test
	public void markedDeleteRemovesTheRowThatArrivedWhileTheInboxWasOpen() throws Exception {
		registered();
		receive(FRIEND, "older");
		inbox();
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
	public void movingTheLastTwoOfThreeMarkedRowsReturnsToTheInbox() throws Exception {
		registered();
		receive(FRIEND, "one");
		receive(FRIEND, "two");
		receive(FRIEND, "three");
		inbox();
		press("Mark several");
		mark(1, 2);
		press("Move to Friends");
		waitUntil(() -> "Inbox".equals(screen().getTitle()) && rows().size() == 1);
		assertEquals(Arrays.asList("three"), Arrays.asList(records("inbox").get(0).get(1)));
		assertEquals(2, count("friends"));
	}
}
