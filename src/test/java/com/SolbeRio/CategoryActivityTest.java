/*
 * Drives CategoryActivity against the server's fixed data, by category id. Category 101 lists
 * three stories with dates and thumbnails, and 102 includes an ad story and serves the refresh and
 * navigation checks. Category 103 is used for opening a story, and 104 and 105 end with empty
 * lists. The helpers find the single row shown for a category and the per-story child views under
 * R.id.data. CategoryActivity's lists are static and outlive an activity, so tests reset or
 * inspect them directly.
 */
package com.SolbeRio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import org.junit.Test;
import org.robolectric.Robolectric;

public class CategoryActivityTest extends Host {

	private CategoryActivity open(String id) {
		// Builds and fully sets up the screen with the category id in the id extra, as taps on the
		// news screen do.
		return Robolectric.buildActivity(CategoryActivity.class,
				new Intent().putExtra("id", id)).setup().get();
	}

	/** The list's only row (its category), once it is laid out. */
	private static View row(CategoryActivity activity) throws InterruptedException {
		ListView list = (ListView) activity.findViewById(R.id.category_listview);
		// The row appears only after the background load binds an adapter, hence the wait.
		waitFor(() -> list.getChildCount() > 0);
		return list.getChildAt(0);
	}

	private static View story(View row, int i) {
		// Story i is child i of the row's R.id.data container, with one view per story in load
		// order.
		return ((ViewGroup) row.findViewById(R.id.data)).getChildAt(i);
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** The colour of story i's thumbnail in the row shown now, or 0 without a picture. */
	private static int thumbnail(CategoryActivity activity, int i) {
		// Looks the row up on each call, so repeated waitFor polls read the current view.
		View row = ((ListView) activity.findViewById(R.id.category_listview)).getChildAt(0);
		Drawable picture = ((ImageView) story(row, i).findViewById(R.id.image)).getDrawable();
		// Samples pixel (1,1); a null drawable or any drawable that is not a bitmap yields 0.
		return picture instanceof BitmapDrawable ? ((BitmapDrawable) picture).getBitmap().getPixel(1, 1) : 0;
	}

	@Test
	public void listsTheCategorysStoriesWithDatesAndThumbnails() throws Exception {
		// carrayList_image is static and outlives an activity, so it is emptied to make this load
		// start from nothing.
		CategoryActivity.carrayList_image.clear(); // as on the app's first load
		CategoryActivity activity = open("101");
		View row = row(activity);
		assertEquals("Local", text(row, R.id.header_title));
		assertEquals(3, ((ViewGroup) row.findViewById(R.id.data)).getChildCount());
		assertEquals("Harbour front reopens", text(story(row, 0), R.id.short_text));
		assertEquals("The vote moves to next week.", text(story(row, 1), R.id.des));
		// A story from today shows only its time, with a leading space and AM or PM, such as
		// 09:05AM.
		assertTrue(text(story(row, 0), R.id.date_time).matches(" \\d\\d:\\d\\d[AP]M"));
		// 2880 minutes is 48 hours, so a story dated two days ago shows its day as dd.MM.yyyy
		// instead of a time.
		String twoDaysAgo = new SimpleDateFormat("dd.MM.yyyy").format(
				new Date(System.currentTimeMillis() - 2880 * 60000L));
		assertEquals(twoDaysAgo, text(story(row, 1), R.id.date_time));
		// the third story's picture shows although the second has none
		waitFor(() -> thumbnail(activity, 0) == 0xFF0277BD && thumbnail(activity, 2) == 0xFFF9A825);
		// Story 1 has no picture, so its image view holds no bitmap.
		assertEquals(0, thumbnail(activity, 1));
	}

	@Test
	public void refreshLoadsAgainBackAndHomeFinishHeaderOpensItsCategory() throws Exception {
		CategoryActivity activity = open("102");
		ListView list = (ListView) activity.findViewById(R.id.category_listview);
		row(activity);
		// The adapter object marks the first load, so a different adapter after refresh proves a
		// second one.
		Object loaded = list.getAdapter();
		activity.findViewById(R.id.refresh_btn).performClick();
		waitFor(() -> list.getAdapter() != null && list.getAdapter() != loaded);
		// the lists hold this load's stories only
		assertEquals(3, CategoryActivity.carrayList_title.size());
		row(activity).findViewById(R.id.header_title).performClick();
		// The header reopens CategoryActivity with the same id.
		assertOpened(activity, CategoryActivity.class, "102");
		activity.findViewById(R.id.button1).performClick();
		// button1 finishes the screen.
		assertTrue(activity.isFinishing());
		CategoryActivity other = open("103");
		// Home on a second screen also finishes it; no started activity is checked here.
		other.findViewById(R.id.category_home).performClick();
		assertTrue(other.isFinishing());
	}

	@Test
	public void adStoryShowsItsPictureAndATouchOpensTheAdPage() throws Exception {
		CategoryActivity activity = open("102");
		// Story 2 of category 102 is the ad: its text is hidden and the ad block shows the picture
		// in a WebView.
		View ad = story(row(activity), 2);
		assertEquals(View.GONE, ad.findViewById(R.id.short_text).getVisibility());
		assertEquals(View.VISIBLE, ad.findViewById(R.id.sub_llAdd).getVisibility());
		View web = ad.findViewById(R.id.imgAdd);
		assertEquals("http://newsfeed.example/ad.gif", shadowOf((WebView) web).getLastLoadedUrl());
		long now = SystemClock.uptimeMillis();
		// A bare ACTION_DOWN; the ad page opens from a delayed action, not at once.
		web.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
		assertNull(shadowOf(activity).getNextStartedActivity());
		// After 500 ms on the main looper the delayed open has run, with the ad's page in the id
		// extra.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertOpened(activity, AdvertismentActivity.class, "http://newsfeed.example/tickets.html");
		// a touch that follows a link inside the ad opens no ad page
		web.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
		// The link callback arrives within those 500 ms, before the pending open would run.
		shadowOf((WebView) web).getWebViewClient().shouldOverrideUrlLoading((WebView) web,
				"http://newsfeed.example/more.html");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void tappingAStoryOpensIt() throws Exception {
		CategoryActivity activity = open("103");
		story(row(activity), 1).performClick();
		// Tapping story 1 of category 103 opens the full story with its id, 3002.
		assertOpened(activity, ShowFullDescriprion.class, "3002");
	}

	@Test
	public void aCategoryWithoutStoriesOrWithABrokenOneEndsWithAnEmptyList() throws Exception {
		for (String id : new String[] { "104", "105" }) {
			CategoryActivity activity = open(id);
			// Waits for the dialog rather than an adapter, since an empty or failed load may never
			// bind one; getCount is 0 either way.
			waitFor(() -> !activity.progressDialog.isShowing());
			assertEquals(0, ((ListView) activity.findViewById(R.id.category_listview)).getCount());
		}
	}

	@Test
	public void noNetworkAndServerFailuresShowAlertsWhoseOkFinishes() throws Exception {
		// Runs the shared sequence of no network, unknown id and server down with category 101.
		failuresShowAlertsWhoseOkFinishes(this::open, "101");
	}
}
