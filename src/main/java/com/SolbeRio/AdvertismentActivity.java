/*
 * Shows a web page inside a WebView with JavaScript and a wide viewport. The page address comes
 * from the launching intent's "id" extra. A progress bar is visible from creation until the
 * WebViewClient reports a finished page. Links the page follows load in the same WebView. Refresh
 * reloads the starting address, back closes the screen, and home opens NewsScreenActivity before
 * closing this one.
 */
package com.SolbeRio;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

public class AdvertismentActivity extends Activity {
	WebView adview;
	Button back_button;
	ImageView adv_home, adv_refresh;
	String urladd;
	ProgressBar progressBar;
	TextView loading;
	View vi;

	final Activity MyActivity = this;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.advwebview);

		// A missing extras bundle throws here and the exception is ignored, which leaves urladd
		// null when the first loadUrl runs.
		try {
			urladd = getIntent().getExtras().getString("id");
		} catch (Exception e) {
		}
		adview = (WebView) findViewById(R.id.webView1);
		back_button = (Button) findViewById(R.id.add_back_button);
		adv_home = (ImageView) findViewById(R.id.adv_home);
		adv_refresh = (ImageView) findViewById(R.id.adv_refresh_btn);

		progressBar = (ProgressBar) findViewById(R.id.progressBar1);

		// Enable Javascript
		adview.getSettings().setJavaScriptEnabled(true);
		// Disable Pinch to Zoom function
		adview.getSettings().setBuiltInZoomControls(false);
		adview.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		progressBar.setVisibility(View.VISIBLE);
		setProgressBarIndeterminateVisibility(true);

		// Wide viewport
		adview.getSettings().setUseWideViewPort(true);

		adv_refresh.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				adview.loadUrl(urladd);

			}
		});

		adv_home.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Home starts NewsScreenActivity and then finishes, so this page is not left on
				// the back stack behind it.
				Intent intent = new Intent(getBaseContext(),
						NewsScreenActivity.class);
				startActivity(intent);

				finish();
			}
		});

		back_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		/* Load the web page right within the application */
		adview.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);

			}

			// Hides both the progress bar and the window's indeterminate indicator once any page
			// finishes; nothing in this class shows them again for later loads.
			@Override
			public void onPageFinished(WebView view, String url) {
				setProgressBarIndeterminateVisibility(false);
				progressBar.setVisibility(View.GONE);
				super.onPageFinished(view, url);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
			}

			// Loading the link in the same view and returning true keeps navigation inside this
			// WebView instead of handing the address to another application.
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}

		});

		adview.loadUrl(urladd);

	}

	class DemoWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(urladd);
			return true;
		}

	}

}
