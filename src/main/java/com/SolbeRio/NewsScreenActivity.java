/*
 * Loads the category list once in onCreate. NewsData shows a non-cancelable progress dialog,
 * getData POSTs to url on the background thread and fills two parallel lists, and onPostExecute
 * binds the titles and closes the dialog. The same index in carrayList_category_id and
 * carrayList_header names one category, so a tap at position p opens CategoryActivity with the id
 * at p. onCreate also asks GCMRegistrar for an id when none is stored. A receiver registered there
 * until onDestroy appends broadcast messages to mDisplay.
 */
package com.SolbeRio;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gcm.GCMRegistrar;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;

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

/**
 * The app's start: lists the news categories fetched as JSON from the news server, and a tap opens
 * CategoryActivity for that category. R.id.display shows the push messages that
 * CommonUtilities.displayMessage sends while this screen is up.
 */
public class NewsScreenActivity extends Activity {
	String url = "http://newsfeed.example/json/categories";
	ProgressDialog progressDialog;
	ListView listnews;
	TextView mDisplay;
	/**
	 * Kept index-aligned: getData appends an id and its display title for each JSON object, and
	 * row positions index into both lists.
	 */
	ArrayList<String> carrayList_category_id = new ArrayList<String>();
	ArrayList<String> carrayList_header = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android rejects window features requested after
		// the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.newsscreen);

		listnews = (ListView) findViewById(R.id.listnews);
		mDisplay = (TextView) findViewById(R.id.display);
		// Registered before registration starts below, so its progress messages reach mDisplay
		// while the screen lives.
		registerReceiver(mHandleMessageReceiver, new IntentFilter(
				CommonUtilities.DISPLAY_MESSAGE_ACTION));

		listnews.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position indexes carrayList_category_id because the adapter is built from
				// carrayList_header in the same order; the second row, for example, opens the
				// second id.
				startActivity(new Intent(NewsScreenActivity.this,
						CategoryActivity.class).putExtra("id",
						carrayList_category_id.get(position)));
			}
		});

		// Runs getData off the main thread; the list stays empty until onPostExecute binds it.
		new NewsData().execute();

		// GCM answers through GCMIntentService, which sends the id to the news server.
		if (GCMRegistrar.getRegistrationId(this).equals("")) {
			// Registration is requested only when GCMRegistrar holds no id; later starts reuse the
			// stored one.
			GCMRegistrar.register(this, CommonUtilities.SENDER_ID);
		}
	}

	@Override
	protected void onDestroy() {
		// Pairs with the registerReceiver call in onCreate; Android reports a leaked receiver if
		// an activity is destroyed while still registered.
		unregisterReceiver(mHandleMessageReceiver);
		super.onDestroy();
	}

	private final BroadcastReceiver mHandleMessageReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// onReceive runs on the main thread, so mDisplay can be changed directly, and each
			// message gets its own line.
			mDisplay.append(intent.getStringExtra(CommonUtilities.EXTRA_MESSAGE)
					+ "\n");
		}
	};

	/**
	 * onPreExecute and onPostExecute run on the main thread around doInBackground, which blocks in
	 * getData.
	 */
	public class NewsData extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Not cancelable, so the screen can't be used until the load ends one way or the
			// other.
			progressDialog = new ProgressDialog(NewsScreenActivity.this);
			progressDialog.setMessage("Loading ...");
			progressDialog.setCancelable(false);
			progressDialog.show();
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			// getData handles its own failures, so there is no result to pass on.
			getData(url);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// On a failure the NoNetworkRunnable alert has already closed the dialog; an empty
			// answer leaves the list empty.
			if (carrayList_header.size() > 0) {
				// Binds the titles in list order, which keeps row positions matched to the ids the
				// click listener reads.
				listnews.setAdapter(new ArrayAdapter<String>(
						NewsScreenActivity.this, R.layout.newsscren_row,
						R.id.header_title, carrayList_header));
			}
			// Dismissed on every path, including when nothing was loaded.
			progressDialog.dismiss();
		}
	}

	/**
	 * Performs a blocking network call, so it is run from doInBackground. Each failure shows its
	 * NoNetworkRunnable alert, whose Ok finishes this screen.
	 */
	public void getData(String url) {
		try {
			HttpParams httpParameters = new BasicHttpParams();
			// Set the timeout in milliseconds until a connection is
			// established.
			int timeoutConnection = 30000;
			HttpConnectionParams.setConnectionTimeout(httpParameters,
					timeoutConnection);
			// A POST with no body; the server answers with the category array.
			HttpPost request = new HttpPost(url);
			DefaultHttpClient httpClient = new DefaultHttpClient(httpParameters);
			HttpResponse res = httpClient.execute(request);

			String JsonResponseData = EntityUtils.toString(res.getEntity());
			// Expects a top-level array of objects, each with CategoryEID and CategoryDisplay; an
			// object with CategoryEID 101 and CategoryDisplay Local adds 101 to the ids and Local
			// to the headers. A body that is not an array, or a missing key, throws JSONException
			// and ends up in the last catch.
			JSONArray categoryArr = new JSONArray(JsonResponseData);
			for (int k = 0; k < categoryArr.length(); k++) {
				JSONObject categoryObj = categoryArr.getJSONObject(k);
				carrayList_category_id.add(categoryObj.getString("CategoryEID"));
				carrayList_header.add(categoryObj.getString("CategoryDisplay"));
			}
		} catch (ConnectTimeoutException e) {
			e.printStackTrace();
			// getData runs on the AsyncTask thread and dialogs need the UI thread, so each branch
			// here hands its alert over through runOnUiThread.
			runOnUiThread(new NoNetworkRunnable(this));
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
			// SocketTimeoutException means the socket timed out while waiting for data after the
			// connection was made.
			runOnUiThread(new NoNetworkRunnable2(this));
		} catch (UnknownHostException e) {
			e.printStackTrace();
			// UnknownHostException means the server's host name could not be resolved, as happens
			// with no network.
			runOnUiThread(new NoNetworkRunnable3(this));
		} catch (Exception e) {
			e.printStackTrace();
			// Catches the rest, such as a refused connection, a body that is not JSON or a missing
			// key; it must stay last, since Java rejects a narrower catch placed after Exception.
			runOnUiThread(new NoNetworkRunnable4(this));
		}
	}
}
