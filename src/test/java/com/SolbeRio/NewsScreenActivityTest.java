/*
 * Checks the start screen against the server's category list. Five categories load, and a tap
 * opens the category at that position. A stopped server ends in the alert whose Ok finishes the
 * screen, with the progress dialog closed. Text sent through displayMessage reaches R.id.display.
 */
package com.SolbeRio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class NewsScreenActivityTest extends Host {

	@Test
	public void listsTheServersCategoriesAndOpensOne() throws Exception {
		NewsScreenActivity activity = Robolectric.setupActivity(NewsScreenActivity.class);
		ListView list = (ListView) activity.findViewById(R.id.listnews);
		waitFor(() -> list.getAdapter() != null);
		assertEquals(5, list.getAdapter().getCount());
		// Row 1 is Sports, and the id at the same index, 102, goes into the extra.
		assertEquals("Sports", list.getAdapter().getItem(1));
		shadowOf(list).performItemClick(1);
		assertOpened(activity, CategoryActivity.class, "102");
	}

	@Test
	public void serverDownShowsAlertWhoseOkFinishes() throws Exception {
		// Stopped before setup, so the very first fetch fails.
		server.stop();
		NewsScreenActivity activity = Robolectric.setupActivity(NewsScreenActivity.class);
		okFinishes(activity, "service unavailable, please try again later");
		// The failure path also closed the progress dialog.
		assertFalse(activity.progressDialog.isShowing());
		server.start();
	}

	@Test
	public void displayMessageShowsInDisplay() throws Exception {
		NewsScreenActivity activity = Robolectric.setupActivity(NewsScreenActivity.class);
		// Sent straight from the test; the receiver registered in onCreate appends it.
		CommonUtilities.displayMessage(activity, "hello there");
		TextView display = (TextView) activity.findViewById(R.id.display);
		waitFor(() -> display.getText().toString().contains("hello there"));
	}
}
