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
	public void changingThePasswordKeepsNameCityAndZip() throws Exception {
		registered();
		settings();
		open("Change Password");
		waitFor("Set Password:");
		type(PASSWORD, "fresh", "fresh");
		press("OK");
		waitUntil(() -> records("password").equals(Arrays.asList(Arrays.asList("fresh", "Ann", "Pune", "411001"))));
	}
}
