package com.flurry.javame;

import javax.microedition.midlet.MIDlet;

/**
 * Stand-in for the Flurry analytics agent, which no package registry serves. It reports nothing
 * anywhere; it only has the two calls SecSMS makes, so that the app runs.
 */
public final class FlurryAgent {

	private FlurryAgent() {
	}

	public static void onStartApp(MIDlet midlet, String apiKey) {
	}

	public static void onDestroyApp() {
	}
}
