/*
 * Base for every test here: JUnit starts a fresh news server from the stubs directory before each
 * test and stops it after, and the helpers let a test advance Robolectric's main looper until
 * background work shows. waitFor is the one polling loop, and runStartedServices, okFinishes and
 * failuresShowAlertsWhoseOkFinishes build on it. alert and assertOpened read what Robolectric's
 * shadows recorded. The failure helper restarts the server it stopped, leaving things as @Before
 * set them.
 */
package com.SolbeRio;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import java.io.File;
import java.util.function.BooleanSupplier;

import newsserver.NewsServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Does the host's part for the app: the news server stand-in runs around each run, background
 * work is waited for on the main looper, and services that the app starts are run.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class Host {

	/**
	 * Set for each test by startServer; subclasses read its registered ids.
	 */
	protected NewsServer server;

	@Before
	public void startServer() throws Exception {
		// start returns the server, so each test gets a new one loaded from the directory's data.
		server = new NewsServer(new File("stubs/server/newsserver")).start();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Runs the main looper until the condition holds; fails after 10 s. */
	protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// 10000 ms: a condition still false after 10 s fails the test.
		long deadline = System.currentTimeMillis() + 10000;
		// Idles once before the first check, so main-thread work already posted, such as an
		// AsyncTask's onPostExecute, can satisfy the condition at once.
		shadowOf(Looper.getMainLooper()).idle();
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > deadline) {
				throw new AssertionError("timed out waiting for the screen");
			}
			// Sleeping lets real background threads, such as the AsyncTask, the image downloader
			// and the server, make progress; each 20 ms pass then runs what they posted.
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Runs each service that the app has started, as the system would, and waits for it. */
	protected static void runStartedServices() throws InterruptedException {
		Intent intent;
		// Takes started services one at a time until none are left, including any queued while an
		// earlier one ran.
		while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
			// Every started intent is run by a GCMIntentService, whatever component the intent
			// names.
			final GCMIntentService service = Robolectric.buildService(GCMIntentService.class, intent)
					.create().startCommand(0, 1).get();
			// The service stops itself once its work is done, which marks the end of handling.
			waitFor(() -> shadowOf(service).isStoppedBySelf());
		}
	}

	/** The showing alert with that message, or null. */
	protected static AlertDialog alert(String message) {
		// getShownDialogs keeps dialogs that were later dismissed, hence the isShowing check.
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			// String.valueOf turns a null message into text, so a dialog without a message simply
			// doesn't match.
			if (dialog instanceof AlertDialog && dialog.isShowing() && message.equals(
					String.valueOf(shadowOf((AlertDialog) dialog).getMessage()))) {
				return (AlertDialog) dialog;
			}
		}
		return null;
	}

	/** Waits for the alert with that message, presses its Ok and waits for the screen to finish. */
	protected static void okFinishes(Activity screen, String message) throws InterruptedException {
		waitFor(() -> alert(message) != null);
		// BUTTON_POSITIVE is the alert's Ok.
		alert(message).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(screen::isFinishing);
		// a finished screen's window takes its other dialogs with it
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			dialog.dismiss();
		}
	}

	/** Asserts that the screen's last start opened that screen with that "id" extra. */
	protected static void assertOpened(Activity from, Class<? extends Activity> screen, String id) {
		// getNextStartedActivity consumes the start, so each assertOpened checks the next one;
		// with none left it returns null and the next line throws.
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		// A null id matches a start without an id extra, as for the news screen.
		assertEquals(id, next.getStringExtra("id"));
	}

	protected interface Opener {
		/**
		 * Lets failuresShowAlertsWhoseOkFinishes open any screen type by id, through a method
		 * reference.
		 */
		Activity open(String id) throws Exception;
	}

	/** Opens the screen with no network, with an unknown id and with the server down. */
	protected void failuresShowAlertsWhoseOkFinishes(Opener screen, String id) throws Exception {
		ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Kept so the network can be restored after the first case.
		NetworkInfo active = network.getActiveNetworkInfo();
		// With no active network the screen shows its no-connection alert.
		shadowOf(network).setActiveNetworkInfo(null);
		okFinishes(screen.open(id), "Internet Connection Reqired To Use this Application");
		shadowOf(network).setActiveNetworkInfo(active);
		// 999 is an id the server does not know, and its answer leads to the service-unavailable
		// alert.
		okFinishes(screen.open("999"), "service unavailable, please try again later");
		// With the server down, the same alert appears for a valid id.
		server.stop();
		okFinishes(screen.open(id), "service unavailable, please try again later");
		// Restarted so later steps and the @After stop find it running.
		server.start();
	}
}
