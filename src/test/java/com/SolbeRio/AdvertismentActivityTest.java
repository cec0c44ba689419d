/*
 * Checks the ad screen in one pass. Opened with a page URL in the id extra, it loads that page and
 * hides its progress bar once the page finishes. It loads followed links in its own WebView,
 * reloads the first page on refresh, and leaves through its home or back button. Robolectric's
 * ShadowWebView only records the URLs asked for, so the test drives the WebViewClient callbacks by
 * hand.
 */
package com.SolbeRio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowWebView;

public class AdvertismentActivityTest extends Host {

	private static final String PAGE = "http://newsfeed.example/tickets.html";

	private static AdvertismentActivity open() {
		return Robolectric.buildActivity(AdvertismentActivity.class,
				new Intent().putExtra("id", PAGE)).setup().get();
	}

	@Test
	public void loadsThePageKeepsLinksInsideRefreshesAndLeaves() {
		AdvertismentActivity activity = open();
		WebView web = (WebView) activity.findViewById(R.id.webView1);
		ShadowWebView shadow = shadowOf(web);
		assertEquals(PAGE, shadow.getLastLoadedUrl());
		// Fires the finish callback that a real page load would, which is what hides the progress
		// bar.
		shadow.getWebViewClient().onPageFinished(web, PAGE);
		assertEquals(View.GONE, activity.findViewById(R.id.progressBar1).getVisibility());
		// true means the client took the link over, and the last loaded URL shows the activity
		// loaded it in the same view.
		assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(web, "http://newsfeed.example/more.html"));
		assertEquals("http://newsfeed.example/more.html", shadow.getLastLoadedUrl());
		activity.findViewById(R.id.adv_refresh_btn).performClick();
		// Refresh returns to the intent's page, not to the link followed last.
		assertEquals(PAGE, shadow.getLastLoadedUrl());
		activity.findViewById(R.id.adv_home).performClick();
		assertOpened(activity, NewsScreenActivity.class, null);
		assertTrue(activity.isFinishing());
		// A fresh screen, since the first one is already finishing.
		AdvertismentActivity other = open();
		other.findViewById(R.id.add_back_button).performClick();
		assertTrue(other.isFinishing());
	}
}
