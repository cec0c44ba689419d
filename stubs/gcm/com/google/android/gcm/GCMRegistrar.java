/*
 * Stand-in for the GCMRegistrar of Google's GCM client library (com.google.android.gcm), which no
 * package registry serves. register does here what GCM would: it answers the app's
 * GCMIntentService with a registration result that carries a new id. The ids and the
 * registered-on-server flag live in the app's preferences.
 */
package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public final class GCMRegistrar {

	private static final String PREFERENCES = "com.google.android.gcm";

	private GCMRegistrar() {
	}

	public static void register(Context context, String senderId) {
		Intent result = new Intent(GCMBaseIntentService.ACTION_REGISTRATION);
		result.setClassName(context, context.getPackageName() + ".GCMIntentService");
		// This answers at once with a random id, whereas GCM's library asks the GCM service, which
		// replies later through the app's service.
		result.putExtra("registration_id", senderId + ":" + UUID.randomUUID());
		context.startService(result);
	}

	public static String getRegistrationId(Context context) {
		return preferences(context).getString("regId", "");
	}

	static void setRegistrationId(Context context, String registrationId) {
		preferences(context).edit().putString("regId", registrationId).commit();
	}

	public static boolean isRegisteredOnServer(Context context) {
		return preferences(context).getBoolean("onServer", false);
	}

	public static void setRegisteredOnServer(Context context, boolean flag) {
		preferences(context).edit().putBoolean("onServer", flag).commit();
	}

	private static SharedPreferences preferences(Context context) {
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}
}
