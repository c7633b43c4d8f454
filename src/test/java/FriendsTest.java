import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

/** Friends: messages moved out of Inbox and Sent, behind the password when its setting asks. */
public class FriendsTest extends Phone {

	static void friends() throws Exception {
		open("Friends");
		waitFor("Password");
		type(PASSWORD);
		press("OK");
		waitFor("Friends");
	}

	static void friendsBefore(String... texts) {
		for (int i = 0; i < texts.length; i++) {
			new MessageStore().saveFriend(FRIEND, "<0" + texts[i], "1-12-2026", "10:00:0" + i, 1700000000000L + i);
		}
	}

	@Test
	public void openReplyAndForward() throws Exception {
		registered();
		friendsBefore("Good news");
		friends();
		open(FRIEND);
		assertEquals("Good news", text());
		press("Forward");
		waitFor("New Message");
		assertEquals(Arrays.asList("", "Good news"), items());
		press("Back");
		waitFor("Friends");
		open(FRIEND);
		press("Reply");
		waitFor("New Message");
		assertEquals(Arrays.asList(FRIEND, ""), items());
		type(null, "Thanks");
		press("Send");
		assertEquals("<0Thanks", new MessageDecoder().Decrypt(waitForTexts(FRIEND, 1).get(0)));
	}

	@Test
	public void deleteMarkedDeleteAndDeleteAll() throws Exception {
		registered();
		friendsBefore("one", "two", "three", "four");
		friends();
		open(FRIEND);
		press("Delete");
		press("Yes");
		waitFor("Friends");
		assertEquals(3, count("friends"));
		press("Mark several");
		press("Delete Messages");
		press("Yes");
		assertAlert("Mark messages first");
		mark(0, 2);
		press("Delete Messages");
		press("Yes");
		waitFor("Friends");
		assertEquals("<0two", records("friends").get(0).get(1));
		assertEquals(1, count("friends"));
		press("Delete All msgs");
		press("Yes");
		waitUntil(() -> count("friends") == 0);
	}
}
