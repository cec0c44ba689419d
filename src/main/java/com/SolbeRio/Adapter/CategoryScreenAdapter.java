/*
 * Builds the rows of a category list from the static CategoryActivity.TotalDataArray. Each row is
 * a header showing the category's display name, followed by one inflated sub-row per story with
 * its title, description, date or time, and a thumbnail loaded through ImageLoader. Tapping the
 * header reopens CategoryActivity for that category, and tapping a story opens ShowFullDescriprion
 * with its story id. Story entries flagged as advertising hide their text and load the ad into a
 * WebView. A touch on the ad posts a delayed message, which opens AdvertismentActivity unless a
 * page load inside the WebView cancels it first.
 */
package com.SolbeRio.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.SolbeRio.AdvertismentActivity;
import com.SolbeRio.CategoryActivity;
import com.SolbeRio.LazyLoader.ImageLoader;
import com.SolbeRio.R;
import com.SolbeRio.ShowFullDescriprion;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class CategoryScreenAdapter extends BaseAdapter implements
		View.OnTouchListener, Handler.Callback {
	public Activity activity;
	public Context context;
	View view = null;
	/**
	 * Static, so it is shared by every adapter instance and replaced on each getView call; it only
	 * holds the views of the row being built.
	 */
	public static viewholder holder;
	public ImageLoader IL;
	public static String cat_id;
	String image;
	public static Date parsed;
	LayoutInflater inflater;
	/**
	 * Built with the no-looper constructor, so it uses the looper of the thread that creates the
	 * adapter, and its messages run handleMessage on that thread.
	 */
	private Handler handler = new Handler(this);
	private static final int CLICK_ON_WEBVIEW = 1;
	private static final int CLICK_ON_URL = 2;
	public static String ac;
	public String imgUrl;
	/**
	 * Written by getView and by onTouch, and read later by handleMessage, so a delayed ad click
	 * opens whichever target URL was stored last.
	 */
	public String cat_targeturl;
	private WebViewClient client;

	public CategoryScreenAdapter(Activity a) {
		context = a.getApplicationContext();
		activity = a;

		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		IL = new ImageLoader(activity.getApplicationContext());
	}

	@Override
	public int getCount() {

		// The row count follows the shared array directly, so changes to it must be followed by a
		// data-set-changed notification.
		return CategoryActivity.TotalDataArray.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the category data; callers must index
		// TotalDataArray themselves.
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// Rows are never recycled (getView ignores convertView), and the count of types stays
		// valid however many categories the list holds, none included.
		return IGNORE_ITEM_VIEW_TYPE;

	}

	@Override
	public int getViewTypeCount() {
		return 1;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// convertView is ignored, so every call inflates a new row and all of its story sub-rows.
		holder = new viewholder();
		View vi = inflater.inflate(R.layout.newsscren_row, null);
		holder.news_header_title = (TextView) vi.findViewById(R.id.header_title);
		holder.ll_data = (LinearLayout) vi.findViewById(R.id.data);

		vi.setTag(holder);
		Typeface typefont = Typeface.createFromAsset(context.getAssets(),
				"Times New Roman.ttf");
		holder.news_header_title.setTypeface(typefont);
		holder.news_header_title.setTextAppearance(activity, R.style.boldText);
		holder.news_header_title.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Reads carrayList_header at the same position, so that list must be at least as
				// long as TotalDataArray.
				cat_id = CategoryActivity.carrayList_header.get(position);

				ac = CategoryActivity.TotalDataArray.get(position).catId;
				activity.startActivity(new Intent(activity,CategoryActivity.class).putExtra("id", ac));
			}
		});
		// Clears any story views before the loop adds one sub-row per story.
		holder.ll_data.removeAllViews();
		int storyLenght = CategoryActivity.TotalDataArray.get(position).storyArr
				.size();
		for (int i = 0; i < storyLenght; i++) {

			view = LayoutInflater.from(activity).inflate(R.layout.sub_row,
					null);

			holder.short_text = (TextView) view.findViewById(R.id.short_text);
			holder.image = (ImageView) view.findViewById(R.id.image);
			holder.des = (TextView) view.findViewById(R.id.des);
			holder.date_time = (TextView) view.findViewById(R.id.date_time);
			holder.llAdd = (LinearLayout) view.findViewById(R.id.sub_llAdd);

			holder.imgAdd = (WebView) view.findViewById(R.id.imgAdd);
			holder.short_text.setTypeface(typefont);
			holder.short_text.setTypeface(null, Typeface.BOLD);
			holder.des.setTypeface(typefont);

			holder.date_time.setTypeface(typefont);
			// The tag is the URL of the story's own picture. If a story has no image, this fails
			// silently and the row is still shown without one.
			try {

				// Only the first entry of imageArr is used; an empty imageArr throws inside this
				// try.
				image = CategoryActivity.TotalDataArray.get(position).storyArr
						.get(i).imageArr.get(0).smallurl;
				holder.image.setTag(image);

				IL.DisplayImage(image, holder.image);

				notifyDataSetChanged();

			} catch (Exception e) {

			}
			// Everything up to addView shares this try block, so any exception here, such as a bad
			// date or a null advertising field, leaves that story out of the row.
			try {

				holder.short_text
						.setText(CategoryActivity.TotalDataArray
								.get(position).storyArr.get(i).title);
				holder.des
						.setText(CategoryActivity.TotalDataArray.get(position).storyArr
								.get(i).description);
				// The date string wraps the epoch milliseconds; strip the wrapper
				String st = CategoryActivity.TotalDataArray.get(
						position).storyArr.get(i).date;
				// Drops the first six and the last two characters; the rest must parse as a long,
				// or this story is skipped.
				parsed = new Date(Long.parseLong(st.substring(6,
						st.length() - 2)));

				SimpleDateFormat sdf = new SimpleDateFormat(
						"MMM dd,yyyy hh:mmaa");
				String data = sdf.format(parsed);
				// With a three-letter month, the pattern gives a 19-character string: characters 0
				// to 10 are the "MMM dd,yyyy" part, and characters 11 to 18 are a space followed
				// by "hh:mmaa".
				String half1 = data.substring(0, 11);
				SimpleDateFormat display_date = new SimpleDateFormat(
						"dd.MM.yyyy");
				String dis_date = display_date.format(parsed);
				String half2 = data.substring(11, 19);
				SimpleDateFormat currentdate = new SimpleDateFormat(
						"MMM dd,yyyy");
				Date currunt = new Date();
				// Uses the same date pattern as the first half, so equal strings mean the story is
				// dated today in the device's time zone.
				String day = currentdate.format(currunt);

				// Stories from today show only the time, older ones the date
				if (half1.equalsIgnoreCase(day)) {
					holder.date_time.setText(half2);
				} else {
					holder.date_time.setText(dis_date);
				}
				holder.news_header_title.setText(CategoryActivity.TotalDataArray.get(position).catDisplay);

				// Any value other than the text "null" (in any case) marks the story as an ad.
				if (!CategoryActivity.TotalDataArray
						.get(position).storyArr.get(i).advertising
						.equalsIgnoreCase("null")) {
					holder.short_text.setVisibility(View.GONE);
					holder.date_time.setVisibility(View.GONE);
					holder.des.setVisibility(View.GONE);
					imgUrl = CategoryActivity.TotalDataArray.get(position).storyArr.get(i).adData.imageurl;
					cat_targeturl = CategoryActivity.TotalDataArray.get(position).storyArr.get(i).adData.targeturl;
					// onTouch reads this tag to learn which target URL the touched ad belongs to.
					holder.imgAdd.setTag(cat_targeturl);
					holder.imgAdd.setOnTouchListener(this);
					client = new WebViewClient() {
						public boolean shouldOverrideUrlLoading(WebView view,
								String url) {
							handler.sendEmptyMessage(CLICK_ON_URL);
							return false;
						}
					};
					holder.imgAdd.setWebViewClient(client);
					holder.imgAdd.setVerticalScrollBarEnabled(false);
					holder.imgAdd.getSettings().setLoadWithOverviewMode(true);
					holder.imgAdd.getSettings().setRenderPriority(
							WebSettings.RenderPriority.HIGH);
					holder.imgAdd.getSettings().setCacheMode(
							WebSettings.LOAD_NO_CACHE);
					holder.imgAdd.getSettings().setJavaScriptEnabled(true);
					holder.imgAdd
							.setWebChromeClient(new WebChromeClient() {
								public void onProgressChanged(WebView view,
										int progress) {
									// Activities and WebViews measure progress
									// with
									// different scales.
									// The progress meter will automatically be
									// hidden
									// when we are done loading the web page.
									activity.setProgress(progress * 100);
								}
							});
					// This replaces the client set above. Links inside the ad load in the same
					// WebView, and, as above, withdraw the pending ad click.
					holder.imgAdd.setWebViewClient(new WebViewClient() {
						public void onReceivedError(WebView view,
								int errorCode, String description,
								String failingUrl) {
						}

						public boolean shouldOverrideUrlLoading(WebView view,
								String url) {
							handler.sendEmptyMessage(CLICK_ON_URL);
							view.loadUrl(url);
							return true;
						}
					});
					// The WebView shows the ad's image URL, while the target URL is only used when
					// the ad is clicked.
					holder.imgAdd.loadUrl(imgUrl);
					holder.llAdd.setVisibility(View.VISIBLE);
				}
				holder.ll_data.addView(view);

				// Encodes both indices in the tag: position 3, story 1 gives "3ok1", which the
				// listener splits back into 3 and 1.
				view.setTag(position + "ok" + i);
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						String[] arr = ((String) arg0.getTag()).split("ok");
						int p = Integer.parseInt(arr[0]);
						int i = Integer.parseInt(arr[1]);
						String str =CategoryActivity.TotalDataArray.get(p).storyArr.get(i).storyid;
						Intent intent = new Intent();
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.putExtra("id", str);
						intent.putExtra("cat", p);
						intent.putExtra("pos", i);
						// Only the story id is passed to the started activity.
						activity.startActivity(new Intent(activity, ShowFullDescriprion.class).putExtra("id", str));
					}
				});
			} catch (Exception e) {

			}
		}

		 

		return vi;
	}

	/**
	 * Interprets the milliseconds through a Calendar in the default time zone and formats them
	 * with the given SimpleDateFormat pattern.
	 */
	public static String getDate(long milliSeconds, String dateFormat) {
		// Create a DateFormatter object for displaying date in specified
		// format.
		DateFormat formatter = new SimpleDateFormat(dateFormat);

		// Create a calendar object that will convert the date and time value in
		// milliseconds to date.
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(milliSeconds);
		return formatter.format(calendar.getTime());
	}

	/**
	 * Only one set of sub-row fields exists, so during the story loop they point at the most
	 * recently inflated sub-row.
	 */
	public static class viewholder {

		public ImageView image;
		TextView des;
		TextView short_text;
		TextView news_header_title;
		TextView date_time;
		LinearLayout llAdd;
		LinearLayout ll_data;
		WebView imgAdd;
	}

	/**
	 * A URL load inside the ad WebView removes the pending click message, so navigating within the
	 * ad does not also open AdvertismentActivity. Both known codes return true, and any other code
	 * returns false.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		boolean consumed = false;
		if (msg.what == CLICK_ON_URL) {
			handler.removeMessages(CLICK_ON_WEBVIEW);
			consumed = true;
		} else if (msg.what == CLICK_ON_WEBVIEW) {
			consumed = true;
			activity.startActivity(new Intent(activity,AdvertismentActivity.class).putExtra("id", cat_targeturl));
		}
		return consumed;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Only ACTION_DOWN on the ad WebView schedules the click, 500 ms later. Returning false
		// lets the WebView still receive and handle the touch.
		if (v.getId() == R.id.imgAdd) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				cat_targeturl = (String) v.getTag();
				handler.sendEmptyMessageDelayed(CLICK_ON_WEBVIEW, 500);
			}
		}
		return false;
	}
}
