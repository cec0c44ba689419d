/*
 * Holds what push registration and the news screen must agree on, plus one helper: displayMessage
 * puts the text under EXTRA_MESSAGE in a DISPLAY_MESSAGE_ACTION broadcast, and any receiver
 * registered for that action gets it.
 */
package com.SolbeRio;

import android.content.Context;
import android.content.Intent;

/**
 * Push settings shared by the news screen and GCMIntentService, and the way their messages reach
 * the news screen.
 */
public final class CommonUtilities {

	/** The GCM sender id that registration asks for and GCMIntentService handles. */
	static final String SENDER_ID = "YOUR_GCM_SENDER_ID";

	/** Broadcast that the news screen receives while it is up. */
	static final String DISPLAY_MESSAGE_ACTION = "com.SolbeRio.DISPLAY_MESSAGE";

	static final String EXTRA_MESSAGE = "message";

	private CommonUtilities() {
	}

	/**
	 * Sends an ordinary broadcast, so nothing shows while no receiver is registered, which is the
	 * case outside the news screen's span from onCreate to onDestroy.
	 */
	static void displayMessage(Context context, String message) {
		Intent intent = new Intent(DISPLAY_MESSAGE_ACTION);
		intent.putExtra(EXTRA_MESSAGE, message);
		context.sendBroadcast(intent);
	}
}
