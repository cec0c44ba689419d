/*
 * Reads the launcher activity from the package manager instead of naming it, then sets it up. It
 * waits until either the list has an adapter or the failure alert shows, and then runs the GCM
 * service starts the screen queued. Finally it prints the categories, the display text, any alert
 * and the ids the server holds.
 */
package com.SolbeRio;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app with Robolectric as its Android host (not a test; the plain test run leaves it
 * out): launches the manifest's launcher activity against the news server stand-in, runs the push
 * registration that it asks for, and prints what the screen shows.
 * Run: mvn -q test -Dtest=AppStart
 */
public class AppStart extends Host {

	@Test
	public void start() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity screen = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
				.asSubclass(Activity.class), launch).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.listnews);
		String failure = "service unavailable, please try again later";
		// Either outcome ends the wait; if neither comes, the 10 s limit in waitFor fails the run.
		waitFor(() -> list.getAdapter() != null || alert(failure) != null);
		// Runs the registration the screen asked for, so the id set printed last reflects it.
		runStartedServices();

		System.out.println("== " + screen.getClass().getSimpleName() + " ==");
		ListAdapter categories = list.getAdapter();
		// categories is null when the failure alert ended the wait, and then the loop prints
		// nothing.
		for (int i = 0; categories != null && i < categories.getCount(); i++) {
			System.out.println("  " + categories.getItem(i));
		}
		System.out.println("R.id.display:\n"
				+ ((TextView) screen.findViewById(R.id.display)).getText());
		// Prints an empty line when no alert is showing.
		System.out.println(alert(failure) == null ? "" : "alert: " + failure);
		System.out.println("device ids the news server holds: " + server.registered);
	}
}
