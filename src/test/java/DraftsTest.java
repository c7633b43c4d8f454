/*
 * Checks drafts end to end: leaving a compose form saves one, Continue and Send sends it and
 * removes it, long drafts are listed, a draft with no number stays unsent, and deletion works on
 * the list.
 */
import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

/** Drafts: messages kept to send later, behind the password when its setting asks for it. */
public class DraftsTest extends Phone {

	@Test
	public void backOnAComposeFormWithTextKeepsItAsADraft() throws Exception {
		registered();
		open("New message");
		type(FRIEND, "Half written");
		press("Back");
		waitFor("Save Message");
		press("Yes");
		waitFor("Secure Messaging");
		// Only number and text are compared, since records reads up to four leading strings of
		// each record.
		assertEquals(Arrays.asList(FRIEND, "Half written"), records("drafts").get(0).subList(0, 2));
	}

	@Test
	public void continueAndSendSendsTheDraftAndDeletesIt() throws Exception {
		registered();
		new MessageStore().saveDraft(FRIEND, "Go ahead", "1-12-2026", "10:00:00", 1700000000000L);
		unlock("Drafts", "Drafts");
		open(FRIEND + " Go ahead");
		press("Continue");
		waitFor("New Message");
		assertEquals(Arrays.asList(FRIEND, "Go ahead"), items());
		press("Send");
		// The spool file holds the encrypted text; once decoded, it carries the same "<0" prefix
		// that encrypted adds.
		assertEquals("<0Go ahead", new MessageDecoder().Decrypt(waitForTexts(FRIEND, 1).get(0)));
		waitUntil(() -> count("drafts") == 0);
	}

	@Test
	public void aLongDraftInAMultiByteScriptIsListed() throws Exception {
		registered();
		// 1100 copies of é, two bytes each, so 2200 bytes once written as UTF-8.
		String longText = new String(new char[1100]).replace('\0', '\u00e9');
		new MessageStore().saveDraft(FRIEND, longText, "1-12-2026", "10:00:00", 1700000000000L);
		new MessageStore().saveDraft(FRIEND, "short", "1-12-2026", "10:00:01", 1700000000001L);
		unlock("Drafts", "Drafts");
		assertEquals(2, rows().size());
	}

	@Test
	public void aDraftWithoutNumberIsNotSent() throws Exception {
		registered();
		open("New message");
		type("", "No number yet");
		press("Send");
		waitFor("Secure Messaging");
		unlock("Drafts", "Drafts");
		// With no number, the row starts with the space before the text, and open matches rows by
		// prefix.
		open(" No number yet");
		press("Continue");
		press("Send");
		assertAlert("Number Empty");
		assertEquals(1, count("drafts"));
		assertEquals(0, count("sent"));
	}

	@Test
	public void deleteMarkedDeleteAndDeleteAll() throws Exception {
		registered();
		String[] texts = {"one", "two", "three", "four"};
		for (int i = 0; i < texts.length; i++) {
			new MessageStore().saveDraft(FRIEND, texts[i], "1-12-2026", "10:00:0" + i, 1700000000000L + i);
		}
		unlock("Drafts", "Drafts");
		deleteMarkedDeleteAndDeleteAll("Drafts", "drafts");
	}
}
