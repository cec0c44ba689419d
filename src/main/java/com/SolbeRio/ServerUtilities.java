/*
 * register and unregister each POST the GCM registration id, as form field regId, to an endpoint
 * under SERVER_URL. They change GCMRegistrar's registered-on-server flag only when the server
 * answers 200, and report progress or failure through CommonUtilities.displayMessage. post is the
 * single network path and turns every exception into false, so callers see only success or
 * failure. Both calls block on the network.
 */
package com.SolbeRio;

import android.content.Context;

import com.google.android.gcm.GCMRegistrar;

import java.util.Arrays;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * Tells the news server which devices take push messages, and keeps GCMRegistrar's
 * registered-on-server flag in step with it.
 */
public final class ServerUtilities {

	/**
	 * Base of both endpoints: /register and /unregister are appended to it.
	 */
	static final String SERVER_URL = "http://newsfeed.example";

	private ServerUtilities() {
	}

	static void register(Context context, String regId) {
		// Shown first, so the news screen shows progress even while the POST waits out its 30 s
		// connection timeout.
		CommonUtilities.displayMessage(context,
				context.getString(R.string.server_registering));
		if (post(SERVER_URL + "/register", regId)) {
			// Changed only on a 200 reply; on failure the flag keeps its value and only the error
			// text is shown.
			GCMRegistrar.setRegisteredOnServer(context, true);
			CommonUtilities.displayMessage(context,
					context.getString(R.string.server_registered));
		} else {
			CommonUtilities.displayMessage(context,
					context.getString(R.string.server_register_error));
		}
	}

	/**
	 * Unlike register, sends no progress message before posting.
	 */
	static void unregister(Context context, String regId) {
		if (post(SERVER_URL + "/unregister", regId)) {
			// On failure the flag stays true, so GCMRegistrar still reports the device as
			// registered on the server.
			GCMRegistrar.setRegisteredOnServer(context, false);
			CommonUtilities.displayMessage(context,
					context.getString(R.string.server_unregistered));
		} else {
			CommonUtilities.displayMessage(context,
					context.getString(R.string.server_unregister_error));
		}
	}

	/**
	 * POSTs the form field regId; true when the server answers 200.
	 */
	private static boolean post(String url, String regId) {
		try {
			HttpParams httpParameters = new BasicHttpParams();
			// Bounds only connection setup, at 30000 ms.
			HttpConnectionParams.setConnectionTimeout(httpParameters, 30000);
			HttpPost request = new HttpPost(url);
			// Form-encodes a single pair, so the body is regId= followed by the URL-encoded id.
			request.setEntity(new UrlEncodedFormEntity(Arrays
					.<NameValuePair> asList(new BasicNameValuePair("regId", regId))));
			DefaultHttpClient httpClient = new DefaultHttpClient(httpParameters);
			HttpResponse res = httpClient.execute(request);
			// Any other status, such as 404 or 500, counts as failure, just as an exception does.
			return res.getStatusLine().getStatusCode() == HttpStatus.SC_OK;
		} catch (Exception e) {
			e.printStackTrace();
			// Turns every exception, timeouts and unknown hosts included, into a plain false.
			return false;
		}
	}
}
