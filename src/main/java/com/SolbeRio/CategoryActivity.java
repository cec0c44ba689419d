/*
 * Loads one category feed as JSON from a server and shows it in a ListView through
 * CategoryScreenAdapter. The feed is parsed into MainData, StoryData, ImagesData and AdvertiseData
 * objects, and also into many public static parallel lists. onCreate builds the request address
 * from the intent's "id" extra and starts a CategoryData task, and each refresh press starts
 * another. The task shows a blocking progress dialog, runs getData off the UI thread, then sets a
 * new adapter in onPostExecute. A missing network or a failed request dismisses the dialog and
 * shows an alert whose OK button finishes the activity.
 */
package com.SolbeRio;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.SolbeRio.Adapter.CategoryScreenAdapter;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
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

public class CategoryActivity extends Activity {
	String url,
			tag = "Category Activity";
	/**
	 * Holds the advertising text of the last story whose ad was read in getData; it is "null" when
	 * that story had no advertisement.
	 */
	public static String advertising = "";
	/**
	 * Each of these holds only the value getData parsed most recently (the last category, story or
	 * image seen), not a value per row.
	 */
	public static String category_id, reader, contenthtml_txt, title, des,
			date_time, image, big_image, header, story_id, NextCategoryID;

	/**
	 * For each story, getData appends one entry to the title, des, date_time, convert_date and
	 * story_id lists. It appends one entry per category to header, category_id and nextswipe, and
	 * one per image to image and big_image, so image indices do not line up with story indices.
	 * getData clears them, with TotalDataArray and carrayList_advertising, when an answer arrives.
	 */
	public static ArrayList<String> carrayList_header = new ArrayList<String>();
	public static ArrayList<String> carrayList_title = new ArrayList<String>();
	public static ArrayList<String> carrayList_des = new ArrayList<String>();
	public static ArrayList<String> carrayList_date_time = new ArrayList<String>();
	public static ArrayList<String> carrayList_image = new ArrayList<String>();
	public static ArrayList<String> carrayList_big_image = new ArrayList<String>();
	public static ArrayList<String> carrayList_advertising = new ArrayList<String>();
	public static ArrayList<String> carrayList_contenthtml = new ArrayList<String>();
	public static ArrayList<String> carrayList_convert_date = new ArrayList<String>();
	public static ArrayList<String> carrayList_category_id = new ArrayList<String>();
	public static ArrayList<String> carrayList_story_id = new ArrayList<String>();
	public static ArrayList<String> nextswipe = new ArrayList<String>();

	/**
	 * Holds one MainData for each category that parsed without error, in response order. Unlike
	 * the flat lists, it keeps stories grouped under their category and images under their story.
	 */
	public static ArrayList<MainData> TotalDataArray = new ArrayList<MainData>();

	CategoryScreenAdapter adp;
	ProgressDialog progressDialog;
	ImageView refresh_btn, cat_home;
	Button btn_back;
	ListView category_list;
	HttpParams httpParameters = new BasicHttpParams();
	/**
	 * Set in onCreate to the most recently created instance, so code running off the UI thread can
	 * post alerts through runOnUiThread.
	 */
	public static CategoryActivity cat_activity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.category);

		category_list = (ListView) findViewById(R.id.category_listview);
		refresh_btn = (ImageView) findViewById(R.id.refresh_btn);
		btn_back = (Button) findViewById(R.id.button1);
		cat_home = (ImageView) findViewById(R.id.category_home);

		url = "http://newsfeed.example/json/category/"
				+ getIntent().getExtras().getString("id");
		cat_activity = this;
		btn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		new CategoryData().execute();

		cat_home.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		refresh_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				new CategoryData().execute();

			}
		});
	}

	/**
	 * Returns true whenever getActiveNetworkInfo yields an object and false when it yields null,
	 * which is how the platform reports that no network is active.
	 */
	public boolean isNetworkConnected() {
		final ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		final NetworkInfo ni = cm.getActiveNetworkInfo();
		if (ni != null) {
			return true;
		}
		return false;
	}

	/**
	 * Runs one load: onPreExecute and onPostExecute run on the UI thread and doInBackground on a
	 * worker thread. Each refresh press starts a new instance, and each instance stores its own
	 * dialog in the shared progressDialog field.
	 */
	public class CategoryData extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog(CategoryActivity.this);
			progressDialog.setMessage("Loading ...");
			// Not cancelable, so the dialog stays until one of the paths below dismisses it.
			progressDialog.setCancelable(false);
			progressDialog.show();
			// The load refills the lists that the adapter reads, off the UI thread; the list lets go
			// of it until onPostExecute sets a new one.
			category_list.setAdapter(null);
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			// With no network the request is skipped entirely. The alert has to be built on the UI
			// thread, so it is posted there, and its OK button closes the activity.
			if (!isNetworkConnected()) {
				cat_activity.runOnUiThread(new Runnable() {
					public void run() {
						progressDialog.dismiss();
						AlertDialog connection = new AlertDialog.Builder(
								CategoryActivity.this)
								.setTitle("No Network Found")
								.setMessage(
										"Internet Connection Reqired To Use this Application")
								.setPositiveButton("Ok",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int whichButton) {
												finish();
											}
										}).create();
						connection.show();
					}
				});

			} else {
				// Emptied before the request, so a failed request leaves this list empty while the
				// other lists keep their earlier contents.
				carrayList_advertising.clear();
				getData(url);
			}
			return null;
		}

		@Override
		public void onProgressUpdate(Void... values) {
			super.onProgressUpdate(values);

		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// The adapter is built only when at least one title has been collected and a network
			// is still active. With no title (no story, or a failure whose alert is up) the list
			// stays empty and the dialog goes.
			if (carrayList_title.size() > 0) {
				// Checked a second time because the network state can change while the request is
				// running.
				if (isNetworkConnected()) {
					adp = new CategoryScreenAdapter(CategoryActivity.this);
					category_list.setAdapter(adp);
					progressDialog.dismiss();
				} else {
					
					// Starts a 30 second timer that dismisses the dialog once more; the Runnable
					// posted below dismisses it right away and shows the alert.
					runDialog(30);
					
					cat_activity.runOnUiThread(new Runnable() {
						public void run() {
							progressDialog.dismiss();
							AlertDialog connection = new AlertDialog.Builder(
									cat_activity)
									.setTitle("No Network Found")
									.setMessage(
											"service unavailable, please try again later")
									.setPositiveButton("Ok",
											new DialogInterface.OnClickListener() {
												public void onClick(
														DialogInterface dialog,
														int whichButton) {
													finish();
												}
											}).create();
							connection.show();
						}
					});
				}
			} else {
				progressDialog.dismiss();
			}

		}

	}

	/**
	 * One category from the response, with the ids of its neighbours taken from PrevCategoryEID
	 * and NextCategoryEID. These are inner classes, so each object keeps a reference to the
	 * activity that created it.
	 */
	public class MainData {
		public String catId; // categoryID
		public String prevCatId;
		public String nextCatId;
		public String catDisplay;
		public ArrayList<StoryData> storyArr = new ArrayList<StoryData>();
	}

	/**
	 * One story; adData is set only when the story's advertising value is not the text "null".
	 */
	public class StoryData {
		public String storyid;
		public String date;
		public String title;
		public String description;
		public ArrayList<CategoryActivity.ImagesData> imageArr = new ArrayList<CategoryActivity.ImagesData>();
		public CategoryActivity.AdvertiseData adData; // AdvData
		public String advertising;
		public String contenthtml;
	}

	public class AdvertiseData {
		public String title;
		public String desc;
		public String targeturl;
		public String imageurl;
	}

	/**
	 * One image of a story, holding two image URLs, its caption, its MIME type and its Height and
	 * Width values, all read from the JSON in getData.
	 */
	public class ImagesData {

		public String bigurl;
		public String caption;
		public String mimetype;
		public int height;
		public int width;
		public String smallurl;
	}

	/**
	 * Runs on the worker thread. It posts to url with a 30000 ms connect timeout, then rebuilds
	 * TotalDataArray and the static lists from the JSON array in the answer. A parse failure
	 * inside one category prints the trace and skips that category. The flat-list entries already
	 * added for that category stay, so the lists can hold entries with no matching MainData. If
	 * the request itself fails, or the top-level array cannot be read, the no-network alert is
	 * shown.
	 */
	public void getData(String url) {
		try {
			HttpParams httpParameters = new BasicHttpParams();
			// Set the timeout in milliseconds until a connection is
			// established.
			int timeoutConnection = 30000;
			// Only connection setup is bounded here, at 30 seconds; no read timeout is set on
			// these parameters.
			HttpConnectionParams.setConnectionTimeout(httpParameters,
					timeoutConnection);
			HttpPost request = new HttpPost(url);
			DefaultHttpClient httpClient = new DefaultHttpClient(httpParameters);
			HttpResponse res = httpClient.execute(request);
			// This runs only after execute returns, so a failed request leaves the previous
			// TotalDataArray and lists unchanged.
			TotalDataArray.clear();
			carrayList_advertising.clear();
			carrayList_header.clear();
			carrayList_title.clear();
			carrayList_des.clear();
			carrayList_date_time.clear();
			carrayList_convert_date.clear();
			carrayList_image.clear();
			carrayList_big_image.clear();
			carrayList_category_id.clear();
			carrayList_story_id.clear();
			nextswipe.clear();

			String JsonResponseData = EntityUtils.toString(res.getEntity());
			JSONArray mainDataArr = new JSONArray(JsonResponseData);

			for (int k = 0; k < mainDataArr.length(); k++) {
				MainData mainData = new MainData();

				JSONObject mainJsonObj;

				try {
					mainJsonObj = mainDataArr.getJSONObject(k);

					// The category's id, next id and display name go both into mainData and into
					// the shared fields and lists, one entry per category.
					mainData.catId = mainJsonObj.getString("CategoryEID");
					category_id = mainJsonObj.getString("CategoryEID");
					carrayList_category_id.add(category_id);
					mainData.nextCatId = mainJsonObj
							.getString("NextCategoryEID");
					NextCategoryID = mainJsonObj.getString("NextCategoryEID");
					nextswipe.add(NextCategoryID);

					mainData.prevCatId = mainJsonObj.getString("PrevCategoryEID");
					mainData.catDisplay = mainJsonObj
							.getString("CategoryDisplay");
					header = mainJsonObj.getString("CategoryDisplay");
					carrayList_header.add(header);

					JSONArray storyJsonArr = mainJsonObj
							.getJSONArray("storiesShort");
					ArrayList<StoryData> tempStoryArr = new ArrayList<StoryData>();
					for (int i = 0; i < storyJsonArr.length(); i++) {
						StoryData tmpObjStr = new StoryData();
						
						JSONObject storyJsonObj = storyJsonArr.getJSONObject(i);

						tmpObjStr.storyid = storyJsonObj.getString("StoryEID");
						story_id = storyJsonObj.getString("StoryEID");
						carrayList_story_id.add(story_id);
						tmpObjStr.date = storyJsonObj.getString("Date");
						date_time = storyJsonObj.getString("Date");
						carrayList_date_time.add(date_time);
						// The Date value is read by position: the characters from index 6 up to
						// the last two are parsed as milliseconds. For "/Date(1500)/" that gives
						// "1500" and a Date 1500 ms after the epoch. A value without that shape
						// throws and drops the rest of this category.
						Date d = new Date(Long.parseLong(date_time.substring(
								6, date_time.length() - 2)));
						carrayList_convert_date.add(d.toString());
						tmpObjStr.title = storyJsonObj.getString("Title");
						title = storyJsonObj.getString("Title");
						carrayList_title.add(title);
						tmpObjStr.description = storyJsonObj
								.getString("Description");
						des = storyJsonObj.getString("Description");
						carrayList_des.add(des);
						// This read sits outside the inner try, so a story without an advertising
						// key throws to the per-category catch.
						tmpObjStr.advertising = storyJsonObj
								.getString("advertising");
						try {
						
					

							// getString returns the text "null" for a JSON null. So a story
							// without an ad adds that text to carrayList_advertising, and a story
							// with an ad adds nothing there; its AdvertiseData goes into adData
							// instead. Errors while reading the ad are swallowed, and parsing goes
							// on with the images.
							advertising =  storyJsonObj.getString("advertising");
									if (advertising
									.equalsIgnoreCase("null")) {
								carrayList_advertising.add(advertising);
							} else {
								JSONObject tmpAd = storyJsonObj
										.optJSONObject("advertising");
								AdvertiseData adData = new AdvertiseData();
								adData.title = tmpAd.getString("Title");
								adData.desc = tmpAd.getString("Description");
								adData.targeturl = tmpAd
										.getString("TargetUrl");
								adData.imageurl = tmpAd.getString("ImageUrl");
								tmpObjStr.adData = adData;
							}
						} catch (Exception e) {
						}

						JSONArray imagesURLJsonArr = storyJsonObj
								.getJSONArray("images");
						ArrayList<ImagesData> tempimagarr = new ArrayList<ImagesData>();
						// Each image adds one small and one big URL to the flat lists, so a story
						// with three images adds three entries to each list.
						for (int j = 0; j < imagesURLJsonArr.length(); j++) {
							ImagesData tmpimgdata = new ImagesData();
							JSONObject imageObject = imagesURLJsonArr
									.getJSONObject(j);

							tmpimgdata.caption = imageObject
									.getString("Caption");
							tmpimgdata.smallurl = imageObject
									.getString("iPhoneSmallImageURL");
							image = imageObject.getString("iPhoneSmallImageURL");
							carrayList_image.add(image);
							tmpimgdata.bigurl = imageObject
									.getString("iPhoneBigImageURL");
							big_image = imageObject.getString("iPhoneBigImageURL");
							carrayList_big_image.add(big_image);
							tmpimgdata.height = imageObject.getInt("Height");
							tmpimgdata.width = imageObject.getInt("Width");
							tmpimgdata.mimetype = imageObject
									.getString("MimeType");
							tempimagarr.add(tmpimgdata);
						}
						tmpObjStr.imageArr = tempimagarr;
						tempStoryArr.add(tmpObjStr);
					}
					mainData.catDisplay = mainJsonObj
							.getString("CategoryDisplay");
					mainData.storyArr = tempStoryArr;
					// Added only after every story of the category has parsed, so TotalDataArray
					// never holds a half-filled MainData.
					TotalDataArray.add(mainData);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (ConnectTimeoutException e) {
			// This handler and the three below show the same alert on the UI thread, and OK
			// finishes the activity; they differ only in the log line. onPostExecute still runs
			// after getData returns from any of them.
			e.printStackTrace();
			runOnUiThread(new Runnable() {
				public void run() {
					progressDialog.dismiss();
					AlertDialog connection = new AlertDialog.Builder(
							CategoryActivity.this)
							.setTitle("No Network Found")
							.setMessage(
									"service unavailable, please try again later")
							.setPositiveButton("Ok",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int whichButton) {
											finish();
										}
									}).create();
					connection.show();
				}
			});

			Log.i("=================== Connection TimeOut", "======");
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
			runOnUiThread(new Runnable() {
				public void run() {
					progressDialog.dismiss();
					AlertDialog connection = new AlertDialog.Builder(
							CategoryActivity.this)
							.setTitle("No Network Found")
							.setMessage(
									"service unavailable, please try again later")
							.setPositiveButton("Ok",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int whichButton) {
											finish();
										}
									}).create();
					connection.show();
				}
			});

			Log.i("=================== Connection TimeOut33333333333", "======");
		} catch (UnknownHostException e) {
			e.printStackTrace();
			runOnUiThread(new Runnable() {
				public void run() {
					progressDialog.dismiss();
					AlertDialog connection = new AlertDialog.Builder(
							CategoryActivity.this)
							.setTitle("No Network Found")
							.setMessage(
									"service unavailable, please try again later")
							.setPositiveButton("Ok",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int whichButton) {
											finish();
										}
									}).create();
					connection.show();
				}
			});

			Log.i("=================== UnknownHostException", "======");
		} catch (Exception e) {
			e.printStackTrace();
			runOnUiThread(new Runnable() {
				public void run() {
					progressDialog.dismiss();
					AlertDialog connection = new AlertDialog.Builder(
							CategoryActivity.this)
							.setTitle("No Network Found")
							.setMessage(
									"service unavailable, please try again later")
							.setPositiveButton("Ok",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int whichButton) {
											finish();
										}
									}).create();
					connection.show();
				}
			});

			Log.i("=================== Connection TimeOut4444444444", "======");
		}
	}
	
	/**
	 * Starts a thread that sleeps seconds*1000 ms (30 gives 30000 ms) and then dismisses whatever
	 * dialog progressDialog holds at that moment. An interrupt skips the dismissal and only logs.
	 */
	private void runDialog(final int seconds) {
	    Thread background = new Thread(new Runnable() {
	        public void run() {
	            try {
	                Thread.sleep(seconds*1000);
	                progressDialog.dismiss();
	            } catch (InterruptedException e) {
	            	Log.i("=================== Connection TimeO5555555555", "======");
	                e.printStackTrace();
	            }
	        }
	    });
	    background.start();
	}

}
