/*
 * Feeds GCMIntentService the intents GCM would send and checks what follows: message notifications
 * and where they lead, registration and unregistration with the server, and the texts R.id.display
 * shows for deleted messages and errors. Each delivery starts the service and runs it to
 * completion through Host.runStartedServices before the next one, so deliveries are handled in the
 * order given.
 */
package com.SolbeRio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.google.android.gcm.GCMBaseIntentService;
import com.google.android.gcm.GCMRegistrar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class GCMIntentServiceTest extends Host {

	private final Context app = RuntimeEnvironment.getApplication();

	/** Delivers to the app's GCMIntentService what GCM would, and waits for it. */
	private void deliver(String action, String... extras) throws Exception {
		// The explicit class sends the intent straight to the app's service.
		Intent intent = new Intent(action).setClass(app, GCMIntentService.class);
		// extras are key and value pairs: Title, Ferry news, StoryEID, 1003 put Title and StoryEID
		// at i = 0 and 2; an odd count would index past the end.
		for (int i = 0; i < extras.length; i += 2) {
			intent.putExtra(extras[i], extras[i + 1]);
		}
		app.startService(intent);
		runStartedServices();
	}

	@Test
	public void messageNotificationOpensItsStoryOrTheNewsScreen() throws Exception {
		// A StoryEID makes the notification open that story.
		deliver(GCMBaseIntentService.ACTION_RECEIVE, "Title", "Ferry news", "StoryEID", "1003");
		// Without a StoryEID the notification opens the news screen.
		deliver(GCMBaseIntentService.ACTION_RECEIVE, "Title", "General news");
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Two notifications, so the second post did not replace the first.
		assertEquals(2, shadowOf(manager).getAllNotifications().size());
		for (Notification notification : shadowOf(manager).getAllNotifications()) {
			// The PendingIntent's saved intent shows which screen a tap opens.
			Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
			if ("Ferry news".equals(notification.extras.getString(Notification.EXTRA_TITLE))) {
				assertEquals(ShowFullDescriprion.class.getName(), opens.getComponent().getClassName());
				assertEquals("1003", opens.getStringExtra("id"));
			} else {
				assertEquals("General news", notification.extras.getString(Notification.EXTRA_TITLE));
				assertEquals(NewsScreenActivity.class.getName(), opens.getComponent().getClassName());
			}
		}
	}

	@Test
	public void theStartRegistersTheDeviceWithTheNewsServer() throws Exception {
		NewsScreenActivity screen = Robolectric.setupActivity(NewsScreenActivity.class);
		// onCreate asked GCMRegistrar for an id; running the queued service carries that id to the
		// server.
		runStartedServices();
		String id = GCMRegistrar.getRegistrationId(app);
		assertTrue(server.registered.contains(id));
		// The flag is set only after the server accepted the id.
		assertTrue(GCMRegistrar.isRegisteredOnServer(app));
		TextView display = (TextView) screen.findViewById(R.id.display);
		// The display text arrives as a broadcast, so it is polled.
		waitFor(() -> display.getText().toString().contains(app.getString(R.string.server_registered)));
	}

	@Test
	public void unregistrationTellsTheServerOnlyWhenRegisteredThere() throws Exception {
		deliver(GCMBaseIntentService.ACTION_REGISTRATION, "registration_id", "device-1");
		// Clearing the flag makes the next unregistration skip the server.
		GCMRegistrar.setRegisteredOnServer(app, false);
		deliver(GCMBaseIntentService.ACTION_REGISTRATION, "unregistered", "com.SolbeRio");
		// Still held: with the flag false, no unregister request was sent.
		assertTrue(server.registered.contains("device-1"));
		deliver(GCMBaseIntentService.ACTION_REGISTRATION, "registration_id", "device-1");
		deliver(GCMBaseIntentService.ACTION_REGISTRATION, "unregistered", "com.SolbeRio");
		// With the flag set again by the second registration, unregistration removes the id and
		// clears the flag.
		assertFalse(server.registered.contains("device-1"));
		assertFalse(GCMRegistrar.isRegisteredOnServer(app));
	}

	@Test
	public void deletedMessagesAndErrorsShowTheirMessages() throws Exception {
		// Opened first, so its receiver is registered when the texts are broadcast.
		NewsScreenActivity screen = Robolectric.setupActivity(NewsScreenActivity.class);
		// total_deleted 3 is formatted into gcm_deleted.
		deliver(GCMBaseIntentService.ACTION_RECEIVE, "message_type", "deleted_messages", "total_deleted", "3");
		deliver(GCMBaseIntentService.ACTION_REGISTRATION, "error", "ACCOUNT_MISSING");
		// SERVICE_NOT_AVAILABLE gives the recoverable-error text, while ACCOUNT_MISSING gave the
		// plain error text.
		deliver(GCMBaseIntentService.ACTION_REGISTRATION, "error", "SERVICE_NOT_AVAILABLE");
		TextView display = (TextView) screen.findViewById(R.id.display);
		for (String shown : new String[] { app.getString(R.string.gcm_deleted, 3),
				app.getString(R.string.gcm_error, "ACCOUNT_MISSING"),
				app.getString(R.string.gcm_recoverable_error, "SERVICE_NOT_AVAILABLE") }) {
			waitFor(() -> display.getText().toString().contains(shown));
		}
	}
}
