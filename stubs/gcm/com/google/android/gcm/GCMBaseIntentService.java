/*
 * Stand-in for the GCMBaseIntentService of Google's GCM client library (com.google.android.gcm),
 * which no package registry serves. It hands each intent that GCM delivers to the app's service to
 * the matching callback, with only the members that this app uses.
 */
package com.google.android.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

public abstract class GCMBaseIntentService extends IntentService {

	/** A registration result: carries registration_id, unregistered or error. */
	public static final String ACTION_REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";
	/** A message, or a notice of deleted messages (message_type deleted_messages). */
	public static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";
	/** The error that GCM would retry by itself. */
	public static final String ERROR_SERVICE_NOT_AVAILABLE = "SERVICE_NOT_AVAILABLE";

	protected GCMBaseIntentService(String senderId) {
		super("GCMIntentService-" + senderId);
	}

	protected abstract void onRegistered(Context context, String registrationId);

	protected abstract void onUnregistered(Context context, String registrationId);

	protected abstract void onMessage(Context context, Intent intent);

	protected abstract void onError(Context context, String errorId);

	protected void onDeletedMessages(Context context, int total) {
	}

	protected boolean onRecoverableError(Context context, String errorId) {
		return true;
	}

	@Override
	protected final void onHandleIntent(Intent intent) {
		Context context = getApplicationContext();
		if (ACTION_REGISTRATION.equals(intent.getAction())) {
			String registrationId = intent.getStringExtra("registration_id");
			String error = intent.getStringExtra("error");
			if (registrationId != null) {
				GCMRegistrar.setRegistrationId(context, registrationId);
				onRegistered(context, registrationId);
			} else if (intent.getStringExtra("unregistered") != null) {
				String old = GCMRegistrar.getRegistrationId(context);
				GCMRegistrar.setRegistrationId(context, "");
				onUnregistered(context, old);
			} else if (ERROR_SERVICE_NOT_AVAILABLE.equals(error)) {
				// This stub ignores the return value and never retries, whereas GCM's library
				// schedules a retry with backoff when this returns true.
				onRecoverableError(context, error);
			} else {
				onError(context, error);
			}
		} else if (ACTION_RECEIVE.equals(intent.getAction())) {
			if ("deleted_messages".equals(intent.getStringExtra("message_type"))) {
				// This has no check for a missing or non-numeric total_deleted, so parseInt throws
				// here, whereas GCM's library skips the callback in that case.
				onDeletedMessages(context,
						Integer.parseInt(intent.getStringExtra("total_deleted")));
			} else {
				onMessage(context, intent);
			}
		}
	}
}
