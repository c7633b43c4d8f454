/*
 * Drives the Contacts screen of a registered phone. It adds, edits and deletes one contact through
 * its forms, then deletes marked rows and all rows from the list, checking the list rows and the
 * stored records after each step.
 */
import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

/** Contacts: names for numbers, which the lists of messages show in their place. */
public class ContactsTest extends Phone {

	@Test
	public void addEditAndDelete() throws Exception {
		registered();
		open("Contacts");
		waitFor("Contacts");
		press("Add");
		waitFor("New Contact:");
		// An empty name with a number filled in is refused; the next type sets only the first
		// field, so the number stays.
		type("", FRIEND);
		press("Save");
		assertAlert("Name and Number cannot be empty");
		type("Bob");
		press("Save");
		waitFor("Contacts");
		assertEquals(Arrays.asList("Bob"), rows());
		open("Bob");
		waitFor("Contact");
		assertEquals(Arrays.asList("Bob", FRIEND), items());
		type("Robert");
		press("Save");
		waitFor("Contacts");
		assertEquals(Arrays.asList(Arrays.asList("Robert", FRIEND)), records("Contacts"));
		open("Robert");
		press("Delete");
		press("Yes");
		waitFor("Contacts");
		assertEquals(0, count("Contacts"));
	}

	@Test
	public void markedDeleteAndDeleteAll() throws Exception {
		registered();
		new MessageStore().saveContact("Cat", "+447700900301");
		new MessageStore().saveContact("Ann", "+447700900302");
		new MessageStore().saveContact("Bob", "+447700900303");
		open("Contacts");
		waitFor("Contacts");
		// The contacts were saved out of order, yet the rows are listed by name; mark(1) then
		// picks the middle one.
		assertEquals(Arrays.asList("Ann", "Bob", "Cat"), rows());
		press("Mark several");
		press("Delete Contacts");
		press("Yes");
		assertAlert("Mark Contacts first");
		mark(1);
		press("Delete Contacts");
		press("Yes");
		waitFor("Contacts");
		assertEquals(Arrays.asList("Ann", "Cat"), rows());
		press("Delete All contacts");
		press("Yes");
		waitUntil(() -> count("Contacts") == 0);
	}
}
