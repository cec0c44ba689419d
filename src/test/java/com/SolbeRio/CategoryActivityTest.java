package com.SolbeRio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class CategoryActivityTest extends Host {

	private CategoryActivity open(String id) {
		return Robolectric.buildActivity(CategoryActivity.class,
				new Intent().putExtra("id", id)).setup().get();
	}

	/** The stories of the list's only row, once they are laid out. */
	private static ViewGroup stories(CategoryActivity activity) throws Exception {
		ListView list = (ListView) activity.findViewById(R.id.category_listview);
		waitFor(() -> list.getChildCount() > 0);
		return (ViewGroup) list.getChildAt(0).findViewById(R.id.data);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void listsTheCategorysStoriesWithDatesAndThumbnails() throws Exception {
		CategoryActivity.carrayList_image.clear(); // as on the app's first load
		CategoryActivity activity = open("101");
		ViewGroup stories = stories(activity);
		ListView list = (ListView) activity.findViewById(R.id.category_listview);
		assertEquals("Local", text(list.getChildAt(0), R.id.header_title));
		assertEquals(3, stories.getChildCount());
		assertEquals("Harbour front reopens", text(stories.getChildAt(0), R.id.short_text));
		assertEquals("The vote moves to next week.", text(stories.getChildAt(1), R.id.des));
		assertTrue(text(stories.getChildAt(0), R.id.date_time).matches(" \\d\\d:\\d\\d[AP]M"));
		String twoDaysAgo = new SimpleDateFormat("dd.MM.yyyy").format(
				new Date(System.currentTimeMillis() - 2880 * 60000L));
		assertEquals(twoDaysAgo, text(stories.getChildAt(1), R.id.date_time));
		// the third story's picture shows although the second has none
		waitFor(() -> {
			try {
				ViewGroup rows = stories(activity);
				return thumbnail(rows.getChildAt(0)) == 0xFF0277BD
						&& thumbnail(rows.getChildAt(2)) == 0xFFF9A825;
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		});
		assertNull(((ImageView) stories(activity).getChildAt(1).findViewById(R.id.image)).getDrawable());
	}

	@Test
	public void refreshLoadsAgainBackAndHomeFinishHeaderOpensItsCategory() throws Exception {
		CategoryActivity activity = open("102");
		ListView list = (ListView) activity.findViewById(R.id.category_listview);
		stories(activity);
		Object loaded = list.getAdapter();
		activity.findViewById(R.id.refresh_btn).performClick();
		waitFor(() -> list.getAdapter() != loaded);
		list.getChildAt(0).findViewById(R.id.header_title).performClick();
		Intent header = shadowOf(activity).getNextStartedActivity();
		assertEquals(CategoryActivity.class.getName(), header.getComponent().getClassName());
		assertEquals("102", header.getStringExtra("id"));
		activity.findViewById(R.id.button1).performClick();
		assertTrue(activity.isFinishing());
		CategoryActivity other = open("103");
		other.findViewById(R.id.category_home).performClick();
		assertTrue(other.isFinishing());
	}

	@Test
	public void adStoryShowsItsPictureAndATouchOpensTheAdPage() throws Exception {
		CategoryActivity activity = open("102");
		View ad = stories(activity).getChildAt(2);
		assertEquals(View.GONE, ad.findViewById(R.id.short_text).getVisibility());
		assertEquals(View.VISIBLE, ad.findViewById(R.id.sub_llAdd).getVisibility());
		View web = ad.findViewById(R.id.imgAdd);
		assertEquals("http://newsfeed.example/ad.gif",
				shadowOf((android.webkit.WebView) web).getLastLoadedUrl());
		long now = SystemClock.uptimeMillis();
		web.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
		assertNull(shadowOf(activity).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		Intent opened = shadowOf(activity).getNextStartedActivity();
		assertEquals(AdvertismentActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals("http://newsfeed.example/tickets.html", opened.getStringExtra("id"));
	}

	@Test
	public void tappingAStoryOpensIt() throws Exception {
		CategoryActivity activity = open("103");
		stories(activity).getChildAt(1).performClick();
		Intent story = shadowOf(activity).getNextStartedActivity();
		assertEquals(ShowFullDescriprion.class.getName(), story.getComponent().getClassName());
		assertEquals("3002", story.getStringExtra("id"));
	}

	@Test
	public void noNetworkAndServerFailuresShowAlertsWhoseOkFinishes() throws Exception {
		ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo active = network.getActiveNetworkInfo();
		shadowOf(network).setActiveNetworkInfo(null);
		okFinishes(open("101"), "Internet Connection Reqired To Use this Application");
		shadowOf(network).setActiveNetworkInfo(active);
		okFinishes(open("999"), "service unavailable, please try again later");
		server.stop();
		okFinishes(open("101"), "service unavailable, please try again later");
		server.start();
	}

	private static int thumbnail(View story) {
		ImageView image = (ImageView) story.findViewById(R.id.image);
		return image.getDrawable() instanceof BitmapDrawable
				? ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(1, 1) : 0;
	}
}
