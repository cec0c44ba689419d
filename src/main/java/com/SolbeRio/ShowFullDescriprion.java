/*
 * Shows one story fetched as JSON by ID and lets the user move to neighbouring stories. onCreate
 * builds the story URL from the "id" extra and starts StoryDataAsyn. On a worker thread the task
 * resets the shared static fields, calls getData to parse the title, date, HTML body, neighbour
 * IDs, ad and category lists into them, then downloads the picture with decodeImage. onPostExecute
 * copies those statics into the views, builds a tappable label per category and adds the ad
 * picture. Next/previous buttons and horizontal flings set the static url from the stored
 * neighbour IDs and start a fresh task, so they use the IDs of the last story loaded.
 */
package com.SolbeRio;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.Html;
import android.util.Log;
import android.view.GestureDetector;
import android.view.GestureDetector.SimpleOnGestureListener;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.SolbeRio.Swipe.SimpleGestureFilter;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class ShowFullDescriprion extends Activity implements OnClickListener {

	String TAG = "ShowFullDescriprion";
	public static String full_des;
	TextView date_time_txt;
	public static String adv, advertising;

	Button next_btn, previous_btn, back_btn;
	public static Canvas canvas;
	public static Paint paint;
	public static Rect rect;
	public static RectF rectF;
	public static float roundPx;
	public static Bitmap result;
	public static int color;
	public static String url, targeturl;
	/**
	 * Written by getData on the worker thread and read by onPostExecute; next and privious hold
	 * the neighbour story IDs that buttons and swipes append to the story path.
	 */
	public static String titleS, dateS, descS, idS, img, next;
	/**
	 * Starts empty so no ad is shown before one is parsed; doInBackground does not reset it, so a
	 * story without an ad keeps the previous ad URL.
	 */
	public static String privious, adurl = "";
	/**
	 * catId and catDisp are parallel: index i of each comes from the same entry of the
	 * "categories" array, and each label's tag i picks its ID back out of catId.
	 */
	public static ArrayList<String> catId = new ArrayList<String>();
	public static ArrayList<String> catDisp = new ArrayList<String>();
	/**
	 * Appended to on every load that reaches the neighbour IDs and never cleared in this class.
	 */
	public static ArrayList<String> next_arraylist = new ArrayList<String>();
	public static ArrayList<String> privious_arraylist = new ArrayList<String>();
	TextView mDisplay, title_text, des_text, tvCatDisp;
	LinearLayout ll, llCat, llAdv;
	/**
	 * Picture URL for the current story; reset to "" before each load so a story without images
	 * yields no picture.
	 */
	public static String bigimageS = "";
	static Bitmap bm;
	static ImageView show_image;
	Typeface typefont;
	RelativeLayout show_home;
	ProgressDialog progressDialog;
	/**
	 * Static handle to the latest instance, set in onCreate; the offline branch of onPostExecute
	 * posts its alert through it.
	 */
	public static ShowFullDescriprion show_activity;
	AsyncTask<Void, Void, Void> mRegisterTask;
	HttpParams httpParameters = new BasicHttpParams();
	ImageView adv_image;
	/**
	 * swpCnt is the position in the category's story list and SWIPE_MAX_VALUE its size; onFling
	 * keeps swpCnt within 0..SWIPE_MAX_VALUE-1.
	 */
	int swpCnt = 0, SWIPE_MAX_VALUE = 1, PIC_WIDTH = 0;
	SimpleGestureFilter simpleGestureFilter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.showfull_description);
		back_btn = (Button) findViewById(R.id.button1);
		next_btn = (Button) findViewById(R.id.next);
		previous_btn = (Button) findViewById(R.id.pre);
		llCat = (LinearLayout) findViewById(R.id.llCategory);
		adv_image = (ImageView) findViewById(R.id.imgAdd);
		show_home = (RelativeLayout) findViewById(R.id.showfull_des_home);
		show_activity = ShowFullDescriprion.this;
		llAdv = (LinearLayout) findViewById(R.id.llAdd);
		// Any exception, such as a category index out of range of TotalDataArray, is swallowed and
		// leaves the defaults 1 and 0; a missing key reads as 0.
		try {
			SWIPE_MAX_VALUE = CategoryActivity.TotalDataArray.get(
					getIntent().getExtras().getInt("cat")).storyArr.size();
			swpCnt = getIntent().getExtras().getInt("pos");
		} catch (Exception e) {
		}
		// The task starts before the views below are looked up; its onPostExecute runs on the UI
		// thread after onCreate returns, so the views are set by then.
		url = "http://feed-host.example/json/story/"
				+ getIntent().getExtras().getString("id");
		new StoryDataAsyn().execute();
		title_text = (TextView) findViewById(R.id.show_full_des_title_txt);
		show_image = (ImageView) findViewById(R.id.show_full_des_image);
		des_text = (TextView) findViewById(R.id.show_full_des_txt);
		date_time_txt = (TextView) findViewById(R.id.show_full_des_datetime_txt);
		typefont = Typeface.createFromAsset(getBaseContext().getAssets(),
				"Times New Roman.ttf");
		title_text.setTypeface(typefont);
		title_text.setTypeface(null, Typeface.BOLD);
		des_text.setTypeface(typefont);
		date_time_txt.setTypeface(typefont);

		// the ad picture is downloaded on the UI thread, so network access there is allowed
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
			// onPostExecute runs on the UI thread only after onCreate returns. So this policy is
			// already in force for the ad download done there, even though the task was started
			// above.
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		// Both buttons reuse the neighbour IDs stored by the most recent getData call.
		next_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				url = "http://feed-host.example/json/story/" + next;
				new StoryDataAsyn().execute();
			}
		});
		previous_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				url = "http://feed-host.example/json/story/" + privious;
				new StoryDataAsyn().execute();
			}
		});

		// Finishing after starting the home screen keeps this story out of the back stack.
		show_home.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(getBaseContext(),
						NewsScreenActivity.class));
				ShowFullDescriprion.this.finish();
			}
		});
		back_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ShowFullDescriprion.this.finish();
			}
		});
		// MyGestureDetector receives the flings; dispatchTouchEvent feeds this detector every
		// touch.
		gestureDetector = new GestureDetector(new MyGestureDetector());
		gestureListener = new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				return gestureDetector.onTouchEvent(event);
			}
		};
		prepareAnimations();
	}

	@Override
	public boolean onTouchEvent(MotionEvent me) {
		return super.onTouchEvent(me);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {

		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {

		}
	}

	/**
	 * One story load; a new instance is made for each press or swipe, since an AsyncTask can
	 * execute only once.
	 */
	public class StoryDataAsyn extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Each run replaces the dialog in this field, and the alerts and runDialog dismiss
			// whichever dialog it holds at that moment.
			ShowFullDescriprion.this.progressDialog = new ProgressDialog(
					ShowFullDescriprion.this);
			ShowFullDescriprion.this.progressDialog.setMessage("Loading ...");
			ShowFullDescriprion.this.progressDialog.setCancelable(false);
			ShowFullDescriprion.this.progressDialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			// doInBackground runs off the UI thread, so the alert is posted with runOnUiThread; Ok
			// finishes the activity.
			if (!isNetworkConnected()) {
				runOnUiThread(new Runnable() { // UI code goes here
					public void run() {
						ShowFullDescriprion.this.progressDialog.dismiss();
						AlertDialog connection = new AlertDialog.Builder(
								ShowFullDescriprion.this)
								.setTitle("No Network Found")
								.setMessage(
										"Internet Connection Reqired To Use this Application")
								.setPositiveButton(
										"Ok",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int whichButton) {
												ShowFullDescriprion.this
														.finish();
											}
										}).create();

						connection.show();
					}
				});

			} else {
				// Reset before every load. A story without images then leaves an empty URL, which
				// decodeImage turns into null, clearing the previous picture. The lists are
				// cleared so categories do not pile up across stories. dateS stays null when the
				// load fails before the story's Date is read.
				bigimageS = "";
				dateS = null;
				catDisp.clear();
				catId.clear();
				getData(url);
				bm = decodeImage(bigimageS);
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// The network is checked again here, so a connection lost during the load takes the
			// else branch.
			if (isNetworkConnected()) {
				if (dateS == null) {
					return; // getData failed and has shown its alert
				}
				title_text.setText(titleS);
				// doInBackground downloaded the picture. A bad or empty URL yields null, which
				// clears the image view.
				show_image.setImageBitmap(bm);
				try {
					progressDialog.dismiss();
					des_text.setText(Html.fromHtml(descS));
				} catch (Exception e) {
				}
				// Drops the first six and last two characters and reads the rest as epoch
				// milliseconds; for "/Date(123456)/" (14 characters) that is substring(6, 12),
				// "123456". A shorter value or non-digits throw here, outside any try.
				long storyDate = Long.parseLong(dateS.substring(6,
						dateS.length() - 2));
				Date d = new Date(storyDate);
				// Month abbreviation, two-digit day, year, then 12-hour time with an AM/PM marker.
				SimpleDateFormat sdf = new SimpleDateFormat("MMM dd,yyyy hh:mmaa");
				System.out.println(sdf.format(d));
				date_time_txt.setText(sdf.format(d));

				// Clears the previous story's labels before adding the new ones.
				llCat.removeAllViews();
				for (int i = 0; i < catId.size(); i++) {
					tvCatDisp = new TextView(ShowFullDescriprion.this);
					tvCatDisp.setTypeface(typefont);
					tvCatDisp.setText("");
					tvCatDisp.setText(catDisp.get(i));
					tvCatDisp.setBackgroundResource(R.drawable.box);
					tvCatDisp.setTextColor(Color.BLACK);
					tvCatDisp.setTextSize(18);
					tvCatDisp.setPadding(5, 5, 0, 0);
					// A view holds one click listener, so the anonymous listener set next replaces
					// the activity and is the one that reads this tag.
					tvCatDisp.setTag(i);
					tvCatDisp.setOnClickListener(ShowFullDescriprion.this);
					tvCatDisp.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							int pos = Integer.parseInt(v.getTag().toString());
							startActivity(new Intent(
									ShowFullDescriprion.this,
									CategoryActivity.class).putExtra("id",
									catId.get(pos)));

						}
					});
					llCat.addView(tvCatDisp);
				}
				// Only the views are removed; visibility and the click listener stay from earlier
				// loads.
				llAdv.removeAllViews();

				if (!(adurl.equalsIgnoreCase("")) && adurl != null) {
					llAdv.setVisibility(View.VISIBLE);

					// Fetched on the UI thread, which the permissive thread policy from onCreate
					// allows; the stream is closed right after GifDecoderView is built, and any
					// failure leaves the ad area visible but empty.
					try {
						InputStream is = (InputStream) new URL(adurl)
								.getContent();
						GifDecoderView gifView = new GifDecoderView(
								ShowFullDescriprion.this, is);
						is.close();
						llAdv.addView(gifView, adv_image.getLayoutParams());

					} catch (Exception e) {
					}
					// Opens the ad target, passed under the "id" extra.
					llAdv.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							startActivity(new Intent(getBaseContext(),
									AdvertismentActivity.class).putExtra("id",
									targeturl));
						}
					});
				}
			} else {
				// runDialog dismisses the progress dialog after 30 seconds from a background
				// thread; the Runnable below dismisses it at once as well.
				runDialog(30);
				show_activity.runOnUiThread(new Runnable() { // UI code goes
																// here
					public void run() {
						ShowFullDescriprion.this.progressDialog.dismiss();
						AlertDialog connection = new AlertDialog.Builder(
								show_activity)
								.setTitle("No Network Found")
								.setMessage(
										"service unavailable, please try again later")
								.setPositiveButton(
										"Ok",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int whichButton) {
												ShowFullDescriprion.this
														.finish();
											}
										}).create();
						connection.show();

					}
				});
			}
		}
	}

	/**
	 * Only checks that an active network exists; a network that cannot reach the server still
	 * returns true, and that failure shows up in getData instead.
	 */
	public boolean isNetworkConnected() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo ni = cm.getActiveNetworkInfo();
		if (ni == null) {
			// There are no active networks.
			return false;
		} else
			return true;
	}

	/**
	 * Runs on the worker thread. Title, Date, ContentHTML, NextStoryEID, PrevStoryEID and
	 * categories are required, and a missing one throws into the catch-all below; the ad and image
	 * have their own try. dateS is set before the later required keys, so a failure after it shows
	 * the alert and still lets onPostExecute fill the views.
	 */
	public void getData(String url1) {

		try {
			// ************** Getting JSON **********************************

			HttpParams httpParameters = new BasicHttpParams();

			// Set the timeout in milliseconds until a connection is established
			int timeoutConnection = 30000;
			// Only the connect phase is limited to 30000 ms.
			HttpConnectionParams.setConnectionTimeout(httpParameters,
					timeoutConnection);

			// The story is requested with an empty POST body.
			HttpPost request = new HttpPost(url1);
			DefaultHttpClient httpClient = new DefaultHttpClient(httpParameters);
			HttpResponse res = httpClient.execute(request);
			String JsonResponseData = EntityUtils.toString(res.getEntity());

			JSONObject mainJsonObj = new JSONObject(JsonResponseData);

			// -------------------------------Getting
			// Content------------------------------------------------
			titleS = mainJsonObj.getString("Title");
			dateS = mainJsonObj.getString("Date");
			descS = mainJsonObj.getString("ContentHTML");
			next = mainJsonObj.getString("NextStoryEID");
			next_arraylist.add(next);
			privious = mainJsonObj.getString("PrevStoryEID");
			privious_arraylist.add(privious);
			try {
				// optJSONArray returns null when the key is absent, so the call on it throws and
				// is swallowed, leaving adurl and targeturl at their previous values.
				JSONArray tmpAd = mainJsonObj.optJSONArray("advertising");
				adurl = tmpAd.getJSONObject(0).getString("ImageUrl");
				targeturl = tmpAd.getJSONObject(0).getString("TargetUrl");

			} catch (Exception e) {
			}

			// ---------------------------Getting
			// IMAges---------------------------------------
			try {

				// With no images array, or an empty one, the exception is swallowed and bigimageS
				// keeps the "" set in doInBackground.
				bigimageS = mainJsonObj.optJSONArray("images")
						.getJSONObject(0).getString("iPhoneBigImageURL");

				Log.v("bigimageS is", "" + bigimageS);
			} catch (Exception ee) {
			}
			// ------------------------------Getting Categories
			// -----------------------------------------
			JSONArray categJsonArr = mainJsonObj.getJSONArray("categories");
			for (int i = 0; i < categJsonArr.length(); i++) {
				catId.add(categJsonArr.getJSONObject(i).getString(
						"CategoryEID"));
				catDisp.add(categJsonArr.getJSONObject(i).getString(
						"CategoryDisplay"));
			}

		} catch (ConnectTimeoutException e) {
			e.printStackTrace();
			runOnUiThread(new Runnable() { // UI code goes here
				public void run() {
					ShowFullDescriprion.this.progressDialog.dismiss();
					AlertDialog connection = new AlertDialog.Builder(
							ShowFullDescriprion.this)
							.setTitle("No Network Found")
							.setMessage(
									"service unavailable, please try again later")
							.setPositiveButton("Ok",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int whichButton) {
											ShowFullDescriprion.this.finish();
										}

									}).create();
					connection.show();

				}
			});
			Log.i("=================== Connection TimeOut222222", "======");
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
			runOnUiThread(new Runnable() { // UI code goes here
				public void run() {
					ShowFullDescriprion.this.progressDialog.dismiss();
					AlertDialog connection = new AlertDialog.Builder(
							ShowFullDescriprion.this)
							.setTitle("No Network Found")
							.setMessage(
									"service unavailable, please try again later")
							.setPositiveButton("Ok",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int whichButton) {
											ShowFullDescriprion.this.finish();
										}

									}).create();
					connection.show();

				}
			});
			Log.i("=================== Connection TimeOut33333333333", "======");

		} catch (UnknownHostException e) {
			e.printStackTrace();
			runOnUiThread(new Runnable() { // UI code goes here
				public void run() {
					ShowFullDescriprion.this.progressDialog.dismiss();
					AlertDialog connection = new AlertDialog.Builder(
							ShowFullDescriprion.this)
							.setTitle("No Network Found")
							.setMessage(
									"service unavailable, please try again later")
							.setPositiveButton("Ok",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int whichButton) {
											ShowFullDescriprion.this.finish();
										}

									}).create();
					connection.show();

				}
			});
			Log.i("=================== UnknownHostException", "======");
		} catch (Exception e) {
			e.printStackTrace();
			runOnUiThread(new Runnable() { // UI code goes here
				public void run() {
					ShowFullDescriprion.this.progressDialog.dismiss();
					AlertDialog connection = new AlertDialog.Builder(
							ShowFullDescriprion.this)
							.setTitle("No Network Found")
							.setMessage(
									"service unavailable, please try again later")
							.setPositiveButton("Ok",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int whichButton) {
											ShowFullDescriprion.this.finish();
										}

									}).create();
					connection.show();

				}
			});
			Log.i("=================== Connection TimeOut4444444444", "======");
		}
	}

	/**
	 * Also stores the result in the static bm. An empty or malformed URL gives
	 * MalformedURLException and null; data BitmapFactory cannot decode gives null from
	 * decodeStream.
	 */
	public static Bitmap decodeImage(String imageUrl) {
		try {
			URL aURL = new URL(imageUrl);
			URLConnection conn = aURL.openConnection();
			conn.connect();
			InputStream is = conn.getInputStream();
			BufferedInputStream bis = new BufferedInputStream(is);
			bm = BitmapFactory.decodeStream(bis);
			bis.close();
			is.close();
			return bm;
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent me) {
		// let the gesture detector see every touch before normal dispatch
		gestureDetector.onTouchEvent(me);
		// Returning the normal dispatch result keeps taps and scrolling working alongside swipes.
		return super.dispatchTouchEvent(me);
	}

	private Animation animleftin = null;
	private Animation animleftout = null;
	private Animation animrightin = null;
	private Animation animrightout = null;

	/**
	 * Offsets are fractions of the parent width with no vertical move: leftin slides from one
	 * width right to 0, leftout from 0 to one width left, and the right pair mirrors them.
	 */
	private void prepareAnimations() {
		animleftin = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT,
				1.0f, TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
				TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
				TranslateAnimation.RELATIVE_TO_PARENT, 0.0f);
		animleftout = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT,
				0.0f, TranslateAnimation.RELATIVE_TO_PARENT, -1.0f,
				TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
				TranslateAnimation.RELATIVE_TO_PARENT, 0.0f);
		animrightin = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT,
				-1.0f, TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
				TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
				TranslateAnimation.RELATIVE_TO_PARENT, 0.0f);
		animrightout = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT,
				0.0f, TranslateAnimation.RELATIVE_TO_PARENT, 1.0f,
				TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
				TranslateAnimation.RELATIVE_TO_PARENT, 0.0f);
	}

	/**
	 * Pixels and pixels per second: a fling counts when horizontal travel exceeds 200, vertical
	 * drift is at most 250 and horizontal speed exceeds 200. Example: x from 600 to 350 is 250 of
	 * travel, a right-to-left swipe.
	 */
	private static final int SWIPE_MIN_DISTANCE = 200;
	private static final int SWIPE_MAX_OFF_PATH = 250;
	private static final int SWIPE_THRESHOLD_VELOCITY = 200;
	private GestureDetector gestureDetector;
	View.OnTouchListener gestureListener;

	@Override
	public void onClick(View v) {
		if (v == tvCatDisp) {
			startActivity(new Intent(this, CategoryActivity.class).putExtra(
					"id", catId.get((int) v.getTag())));
		}
	}

	class MyGestureDetector extends SimpleOnGestureListener {
		@Override
		public boolean onDown(MotionEvent e) {
			return super.onDown(e);
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			// Mostly vertical flings are ignored so they do not change the story.
			if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH)
				return false;
			// right to left swipe
			if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE
					&& Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {

				url = "http://feed-host.example/json/story/" + next;
				new StoryDataAsyn().execute();
				// Stops at the last index; with 5 stories and swpCnt 4 it stays 4, though the next
				// story is still requested.
				if ((swpCnt >= 0) && (swpCnt < SWIPE_MAX_VALUE - 1))
					swpCnt++;

			} else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE
					&& Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
				url = "http://feed-host.example/json/story/"
						+ privious;
				new StoryDataAsyn().execute();
				// Stops at 0; the previous story is requested either way.
				if ((swpCnt > 0) && (swpCnt <= SWIPE_MAX_VALUE - 1))
					swpCnt--;

			}
			// dispatchTouchEvent ignores this value, so normal dispatch always continues.
			return false;
		}
	}

	/**
	 * Sleeps seconds * 1000 ms on a new thread (30 gives 30000) and then dismisses the dialog held
	 * at that moment, from that thread; an interrupt skips the dismiss and only logs.
	 */
	private void runDialog(final int seconds) {
		Thread background = new Thread(new Runnable() {

					public void run() {
						try {
							Thread.sleep(seconds * 1000);
							ShowFullDescriprion.this.progressDialog.dismiss();
						} catch (InterruptedException e) {
							Log.i("=================== Connection TimeO5555555555", "======");
							e.printStackTrace();
						}
					}
				});
		background.start();
	}
}
