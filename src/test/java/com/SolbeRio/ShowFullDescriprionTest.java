/*
 * Opens the story screen by story id and checks its content, its ad, moving to neighbouring
 * stories with buttons and swipes, and the failure alerts. Every open waits for the progress
 * dialog to close, so assertions see a finished load. The swipe helper feeds down, move and up
 * events straight into the activity, so its gesture detector sees a horizontal fling.
 */
package com.SolbeRio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ShowFullDescriprionTest extends Host {

	private static ShowFullDescriprion open(String id) throws Exception {
		ShowFullDescriprion activity = Robolectric.buildActivity(ShowFullDescriprion.class,
				new Intent().putExtra("id", id)).setup().get();
		// A load ends, with content or with an alert, by hiding the dialog.
		waitFor(() -> !activity.progressDialog.isShowing());
		return activity;
	}

	private static String title(ShowFullDescriprion activity) {
		return ((TextView) activity.findViewById(R.id.show_full_des_title_txt)).getText().toString();
	}

	@Test
	public void showsTheStoryAndItsCategories() throws Exception {
		ShowFullDescriprion activity = open("1003");
		assertEquals("Ferry adds a late sailing", title(activity));
		// A three-letter month, a two-digit day, a comma, the year, then a 12-hour time with AM or
		// PM.
		assertTrue(((TextView) activity.findViewById(R.id.show_full_des_datetime_txt)).getText()
				.toString().matches("[A-Z][a-z]{2} \\d\\d,\\d{4} \\d\\d:\\d\\d[AP]M"));
		assertEquals("The ferry will add a sailing at 11 p.m. from Monday.",
				((TextView) activity.findViewById(R.id.show_full_des_txt)).getText().toString().trim());
		assertNotNull(((ImageView) activity.findViewById(R.id.show_full_des_image)).getDrawable());
		ViewGroup categories = (ViewGroup) activity.findViewById(R.id.llCategory);
		// Two category labels; tapping the second, Sports, opens category 102.
		assertEquals(2, categories.getChildCount());
		assertEquals("Sports", ((TextView) categories.getChildAt(1)).getText().toString());
		categories.getChildAt(1).performClick();
		assertOpened(activity, CategoryActivity.class, "102");
	}

	@Test
	public void adShowsAsGifAndItsTapOpensTheAdPage() throws Exception {
		// Story 2002 carries an ad, whose picture goes into a single GifDecoderView inside
		// R.id.llAdd.
		ShowFullDescriprion activity = open("2002");
		ViewGroup ad = (ViewGroup) activity.findViewById(R.id.llAdd);
		assertEquals(1, ad.getChildCount());
		assertNotNull(((GifDecoderView) ad.getChildAt(0)).getDrawable());
		// A tap on the container, not on the image, opens the ad page.
		ad.performClick();
		assertOpened(activity, AdvertismentActivity.class, "http://newsfeed.example/tickets.html");
	}

	@Test
	public void nextPreviousAndSwipesLoadTheNeighboursHomeAndBackLeave() throws Exception {
		ShowFullDescriprion activity = open("1001");
		// Next from 1001 loads the following story, and previous then returns to it.
		activity.findViewById(R.id.next).performClick();
		waitFor(() -> title(activity).equals("Council delays budget vote"));
		activity.findViewById(R.id.pre).performClick();
		waitFor(() -> title(activity).equals("Harbour front reopens"));
		// A right-to-left swipe loads the next story, and left-to-right loads the previous one.
		swipe(activity, 300, 50);
		waitFor(() -> title(activity).equals("Council delays budget vote"));
		swipe(activity, 50, 300);
		waitFor(() -> title(activity).equals("Harbour front reopens"));
		activity.findViewById(R.id.showfull_des_home).performClick();
		assertOpened(activity, NewsScreenActivity.class, null);
		assertTrue(activity.isFinishing());
		ShowFullDescriprion other = open("3001");
		other.findViewById(R.id.button1).performClick();
		assertTrue(other.isFinishing());
	}

	private static void swipe(ShowFullDescriprion activity, float fromX, float toX) {
		// Three events over 100 ms at y = 200; moving 250 px in 100 ms is a fling of 2500 px/s.
		long t = SystemClock.uptimeMillis();
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 200, 0));
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 200, 0));
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, 200, 0));
	}

	@Test
	public void noNetworkAndServerFailuresShowAlertsWhoseOkFinishes() throws Exception {
		// dateS is static, so a value set by earlier tests would otherwise carry into this one.
		ShowFullDescriprion.dateS = null; // as on the app's first load
		// Runs the shared failure sequence with story 1001.
		failuresShowAlertsWhoseOkFinishes(ShowFullDescriprionTest::open, "1001");
	}
}
