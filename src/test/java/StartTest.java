/*
 * Starts SecSMS on a simulated phone and checks first-start registration, the text sent to the
 * server, and how messages travel. Outgoing texts go encrypted to the friend and stay plain in
 * Sent. Incoming texts are sorted by their sender and prefix. Server texts can disable the app and
 * enable it again.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.Arrays;

import org.junit.Test;

/** SecSMS as a phone starts it: first start, registration, sending, receiving, server texts. */
public class StartTest extends Phone {

	@Test
	public void firstStartStoresPasswordAndDetailsThenShowsMainMenu() throws Exception {
		started();
		waitUntil(() -> records("password").equals(Arrays.asList(Arrays.asList(PASSWORD, "Ann", "Pune", "411001"))));
	}

	@Test
	public void firstStartWithAnEmptyFieldStoresNothing() throws Exception {
		firstStart();
		type(PASSWORD, PASSWORD, "Ann", "", "411001");
		press("OK");
		assertAlert("Please enter empty fields");
		// A refused first start still leaves one password record, with all four fields empty.
		assertEquals(Arrays.asList(Arrays.asList("", "", "", "")), records("password"));
	}

	@Test
	public void registeringSendsDetailsToServerAndRecordsLicence() throws Exception {
		started();
		open("New message");
		waitFor("New Message");
		press("Send");
		// The registration text packs name, city and zip as REGISTERSECURE<name>city?zip.
		assertEquals(Arrays.asList("REGISTERSECURE<Ann>Pune?411001"), waitForTexts(SecSMS.aserver, 1));
		waitUntil(() -> count("licence") == 1);
		// The registration send records a licence but puts nothing in Sent.
		assertEquals(0, count("sent"));
	}

	@Test
	public void sentMessageTravelsEncryptedAndStaysPlainInSent() throws Exception {
		registered();
		open("New message");
		type(FRIEND, "Meet at noon");
		press("Send");
		String travelled = waitForTexts(FRIEND, 1).get(0);
		assertFalse(travelled.contains("Meet at noon"));
		// Decoding the travelled text gives the body after a "<0" prefix.
		assertEquals("<0Meet at noon", new MessageDecoder().Decrypt(travelled));
		waitUntil(() -> count("sent") == 1);
		assertEquals(Arrays.asList(FRIEND, "Meet at noon"), records("sent").get(0).subList(0, 2));
	}

	@Test
	public void arrivingMessageLandsInInboxWithSender() throws Exception {
		registered();
		receive(FRIEND, "Hello there");
		assertEquals(FRIEND, records("inbox").get(0).get(0));
		assertEquals("Hello there", records("inbox").get(0).get(1));
	}

	@Test
	public void serverTextsBecomeTickerOffersNewsAndSwitchTheAppOffAndOn() throws Exception {
		registered();
		// A leading comma marks a ticker text. "$$" routes to myfolder and "**" to news, and none
		// of these reach the inbox.
		receive(SecSMS.aserver, ",Fresh ticker");
		waitUntil(() -> "Fresh ticker".equals(records("ticker").get(0).get(0)));
		receive(SecSMS.aserver, "$$Half price");
		receive(SecSMS.aserver, "**Market opens at 9");
		assertEquals("Half price", records("myfolder").get(0).get(1));
		assertEquals("Market opens at 9", records("news").get(0).get(1));
		assertEquals(0, count("inbox"));
		receive(SecSMS.aserver, "DISABLE");
		waitUntil(() -> count("disable") == 1);
		SecSMS.exitApp();
		// After DISABLE, a restart ends the app at once.
		restart();
		ended();
		// ENABLE arrives while the app is not running. The next restart reaches the main menu
		// again and clears the disable record.
		arrive(SecSMS.aserver, "ENABLE");
		restart();
		waitFor("Secure Messaging");
		assertEquals(0, count("disable"));
	}
}
