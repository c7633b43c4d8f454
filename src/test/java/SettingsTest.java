/*
 * Drives SecSMS through its Settings screens as a user would and checks the password rules. The
 * settings() helper passes the password gate for the other tests. The tests then cover the
 * per-folder prompt switches, the grace period after a right password, and Change Password. They
 * check both what the screens show and what the password store holds afterwards.
 */
import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

/** Settings: its password gate, the password prompts of Sent, Drafts and Friends, Change Password. */
public class SettingsTest extends Phone {

	/** Opens Settings through its password gate. */
	static void settings() throws Exception {
		open("Settings");
		waitFor("Enter Password");
		type(PASSWORD);
		press("OK");
		waitFor("Settings");
	}

	@Test
	public void settingsOpenOnlyWithTheRightPassword() throws Exception {
		registered();
		open("Settings");
		waitFor("Enter Password");
		type("wrong");
		press("OK");
		// A wrong password raises this alert, and OK on it returns to the same prompt, so the
		// right password still works without reopening Settings.
		waitUntil(() -> "Entered password is wrong".equals(alert()));
		press("OK");
		waitFor("Enter Password");
		type(PASSWORD);
		press("OK");
		waitFor("Settings");
	}

	@Test
	public void sentDraftsAndFriendsAskForThePasswordOnlyWhenSetToShow() throws Exception {
		registered();
		settings();
		for (String folder : new String[] {"Sent", "Drafts", "Friends"}) {
			open(folder);
			waitFor("Password Prompt:");
			// Choice 1 turns off the prompt for this folder, and Submit returns to Settings, so
			// the loop can go straight to the next folder.
			choose(1);
			press("Submit");
			waitFor("Settings");
		}
		press("Back");
		// Each pair is the menu entry and the title its screen shows; Sent opens as "Sent
		// Messages".
		String[][] folders = {{"Sent", "Sent Messages"}, {"Drafts", "Drafts"}, {"Friends", "Friends"}};
		for (String[] folder : folders) {
			waitFor("Secure Messaging");
			open(folder[0]);
			waitFor(folder[1]);
			press("Back");
		}
		waitFor("Secure Messaging");
		settings();
		open("Drafts");
		waitFor("Password Prompt:");
		// Choice 0 turns the Drafts prompt back on, which the final open of Drafts confirms.
		choose(0);
		press("Submit");
		waitFor("Settings");
		press("Back");
		waitFor("Secure Messaging");
		open("Drafts");
		waitFor("Password");
	}

	@Test
	public void aRightPasswordHoldsForFiveMinutes() throws Exception {
		registered();
		open("Drafts");
		waitFor("Password");
		type(PASSWORD);
		press("OK");
		waitFor("Drafts");
		press("Back");
		waitFor("Secure Messaging");
		open("Drafts");
		waitFor("Drafts");
		press("Back");
		waitFor("Secure Messaging");
		// Moves the recorded last login 300000 back, five minutes in milliseconds. The next open
		// of Drafts then asks again without the test waiting.
		passfordrafts.lastLoginTime -= 300000;
		open("Drafts");
		waitFor("Password");
	}

	@Test
	public void changePasswordRefusesAWrongOldOrUnconfirmedOneAndReadTakesTheNew() throws Exception {
		registered();
		receive(FRIEND, encrypted("For your eyes"));
		settings();
		open("Change Password");
		waitFor("Set Password:");
		// The three values fill old password, new password and confirmation, in that order.
		type("wrong", "fresh", "fresh");
		press("OK");
		assertAlert("Old password is wrong");
		type(PASSWORD, "fresh", "other");
		press("OK");
		assertAlert("Password confirmation isn't same as entered password.");
		type(PASSWORD, "fresh", "fresh");
		press("OK");
		assertAlert("Password changed sucessfully");
		waitFor("Settings");
		press("Back");
		// The message arrived under the old password, yet Read now takes "fresh", so reading
		// follows the current password.
		InboxTest.inbox();
		open(FRIEND);
		press("Read");
		type("fresh");
		press("OK");
		waitUntil(() -> "For your eyes".equals(text()));
	}

	@Test
	public void changingThePasswordKeepsNameCityAndZip() throws Exception {
		registered();
		settings();
		open("Change Password");
		waitFor("Set Password:");
		type(PASSWORD, "fresh", "fresh");
		press("OK");
		// The store keeps one record: the new password, then the name, city and zip unchanged.
		waitUntil(() -> records("password").equals(Arrays.asList(Arrays.asList("fresh", "Ann", "Pune", "411001"))));
	}
}
