/*
 * Handles Google Cloud Messaging callbacks for the app. Registration and unregistration are shown
 * to the user through CommonUtilities.displayMessage and reported to the app's server through
 * ServerUtilities, and errors are shown the same way. Each push message becomes a status bar
 * notification. onMessage stores the pushed Title in a static field and the StoryEID in an
 * instance field, then calls generateNotification, which takes its title from that static field.
 */
package com.SolbeRio;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;
import com.google.android.gcm.GCMRegistrar;

public class GCMIntentService extends GCMBaseIntentService {

	private static final String TAG = "GCMIntentService";
	/**
	 * Static so that the static generateNotification can use it as the notification title; each
	 * incoming message overwrites it.
	 */
	public static String title = "";
	String storyID = "";

	/**
	 * Passes the sender id to the base service, which uses it when registering the device.
	 */
	public GCMIntentService() {
		super(CommonUtilities.SENDER_ID);
	}

	@Override
	protected void onRegistered(Context context, String registrationId) {
		Log.i(TAG,
				"================Inside onRegistered Method==============================");
		Log.i(TAG, "Device registered: regId = " + registrationId);

		CommonUtilities.displayMessage(context, getString(R.string.gcm_registered));
		
		ServerUtilities.register(context, registrationId);
	}

	@Override
	protected void onUnregistered(Context context, String registrationId) {
		Log.i(TAG,
				"================Inside onUnRegistered Method==============================");

		CommonUtilities.displayMessage(context, getString(R.string.gcm_unregistered));
		// The server is told only if GCMRegistrar records this device as registered there.
		if (GCMRegistrar.isRegisteredOnServer(context)) {
			ServerUtilities.unregister(context, registrationId);
		} 
	}

	@Override
	protected void onMessage(Context context, Intent intent) {
		Log.i(TAG,
				"================Inside OnMessage Method==============================");

		Log.i(TAG, "Received message");
		String message = getString(R.string.gcm_message);
		CommonUtilities.displayMessage(context, message);
		title = intent.getStringExtra("Title");
		storyID = intent.getStringExtra("StoryEID");
		generateNotification(context, storyID, message);
	}

	@Override
	protected void onDeletedMessages(Context context, int total) {
		Log.i(TAG,
				"================Inside onDeletedMessages Method==============================");

		Log.i(TAG, "Received deleted messages notification");
		String message = getString(R.string.gcm_deleted, total);
		CommonUtilities.displayMessage(context, message);
	}

	@Override
	public void onError(Context context, String errorId) {

		Log.i(TAG,
				"================Inside onError Method==============================");

		Log.i(TAG, "Received error: " + errorId);
		CommonUtilities.displayMessage(context, getString(R.string.gcm_error, errorId));
	}

	@Override
	protected boolean onRecoverableError(Context context, String errorId) {

		Log.i(TAG,
				"================Inside onRecoverableError Method==============================");

		Log.i(TAG, "Received recoverable error: " + errorId);
		CommonUtilities.displayMessage(context,
				getString(R.string.gcm_recoverable_error, errorId));
		// Returning the base class result leaves the retry decision to the library.
		return super.onRecoverableError(context, errorId);
	}

	/**
	 * Issues a notification to inform the user that server has sent a message.
	 */
	
	private static void generateNotification(Context context, String storyID,
			String message) {
		
		int icon = R.drawable.notification;

		long when = System.currentTimeMillis();

		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(NOTIFICATION_SERVICE);

		Notification notification = new Notification(icon, message, when);
		Intent notificationIntent;

		// A missing or empty StoryEID opens NewsScreenActivity; any other id opens
		// ShowFullDescriprion with that id in the "id" extra.
		if (storyID == null || storyID.equals("")) {
			notificationIntent = new Intent(context, NewsScreenActivity.class);
			notificationIntent.putExtra("id", storyID);
		} else {

			notificationIntent = new Intent(context, ShowFullDescriprion.class);
			notificationIntent.putExtra("id", storyID);
		}

		notification.defaults |= Notification.DEFAULT_SOUND;
		notification.defaults |= Notification.DEFAULT_VIBRATE;
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// Using System.nanoTime as the request code makes each PendingIntent distinct, so a later
		// notification does not reuse an earlier one's intent and its id extra.
		PendingIntent intent = PendingIntent.getActivity(context,
				(int) System.nanoTime(), notificationIntent, 0);

		notification.setLatestEventInfo(context, title, message, intent);
		notification.flags |= Notification.FLAG_AUTO_CANCEL;

		// The notification id also comes from nanoTime, so each message normally gets its own
		// entry instead of replacing the last one; FLAG_AUTO_CANCEL removes the entry when it is
		// tapped.
		notificationManager.notify((int) System.nanoTime(), notification);
	}

}
