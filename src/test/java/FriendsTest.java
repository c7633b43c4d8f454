/*
 * Fills the friends store directly, opens it through the password form, and checks reading,
 * forwarding, replying and deletion of its messages.
 */
import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

/** Friends: messages moved out of Inbox and Sent, behind the password when its setting asks. */
public class FriendsTest extends Phone {

	static void friendsBefore(String... texts) {
		for (int i = 0; i < texts.length; i++) {
			// Stored with the "<0" prefix, which the text shown on opening leaves out.
			new MessageStore().saveFriend(FRIEND, "<0" + texts[i], "1-12-2026", "10:00:0" + i, 1700000000000L + i);
		}
	}

	@Test
	public void openReplyAndForward() throws Exception {
		registered();
		friendsBefore("Good news");
		unlock("Friends", "Friends");
		open(FRIEND);
		assertEquals("Good news", text());
		press("Forward");
		waitFor("New Message");
		// Forward leaves the number empty.
		assertEquals(Arrays.asList("", "Good news"), items());
		press("Back");
		waitFor("Friends");
		open(FRIEND);
		press("Reply");
		waitFor("New Message");
		assertEquals(Arrays.asList(FRIEND, ""), items());
		// null keeps the number that Reply filled in, and only the message is typed.
		type(null, "Thanks");
		press("Send");
		assertEquals("<0Thanks", new MessageDecoder().Decrypt(waitForTexts(FRIEND, 1).get(0)));
	}

	@Test
	public void deleteMarkedDeleteAndDeleteAll() throws Exception {
		registered();
		friendsBefore("one", "two", "three", "four");
		unlock("Friends", "Friends");
		deleteMarkedDeleteAndDeleteAll("Friends", "friends");
	}
}
