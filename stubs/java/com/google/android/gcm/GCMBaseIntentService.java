// Stand-in for the GCM client library r3 (com.google.android.gcm; not served by Maven Central): the
// IntentService that turns the intents GCM sends into the app's callbacks: a REGISTRATION intent
// with registration_id (stored, then onRegistered), unregistered (onUnregistered) or error
// (onRecoverableError for SERVICE_NOT_AVAILABLE, otherwise onError); a RECEIVE intent gives
// onDeletedMessages for message_type deleted_messages, otherwise onMessage.
package com.google.android.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import java.util.Arrays;

public abstract class GCMBaseIntentService extends IntentService {

    protected GCMBaseIntentService(String... senderIds) {
        super("GCMIntentService-" + Arrays.toString(senderIds));
    }

    protected abstract void onMessage(Context context, Intent intent);

    protected abstract void onError(Context context, String errorId);

    protected abstract void onRegistered(Context context, String registrationId);

    protected abstract void onUnregistered(Context context, String registrationId);

    protected void onDeletedMessages(Context context, int total) {
    }

    /** Returns whether to retry; the stand-in retries nothing itself. */
    protected boolean onRecoverableError(Context context, String errorId) {
        return true;
    }

    @Override
    protected final void onHandleIntent(Intent intent) {
        if (intent == null)
            return;
        Context context = getApplicationContext();
        if (GCMRegistrar.ACTION_REGISTRATION.equals(intent.getAction())) {
            String regId = intent.getStringExtra("registration_id");
            String error = intent.getStringExtra("error");
            String unregistered = intent.getStringExtra("unregistered");
            if (regId != null) {
                GCMRegistrar.setRegistrationId(context, regId);
                onRegistered(context, regId);
            } else if (unregistered != null) {
                String old = GCMRegistrar.getRegistrationId(context);
                GCMRegistrar.setRegistrationId(context, "");
                onUnregistered(context, old);
            } else if (error != null) {
                if (!"SERVICE_NOT_AVAILABLE".equals(error) || !onRecoverableError(context, error))
                    onError(context, error);
            }
        } else if (GCMRegistrar.ACTION_RECEIVE.equals(intent.getAction())) {
            if ("deleted_messages".equals(intent.getStringExtra("message_type"))) {
                String total = intent.getStringExtra("total_deleted");
                try {
                    onDeletedMessages(context, total == null ? 0 : Integer.parseInt(total));
                } catch (NumberFormatException e) {
                    onDeletedMessages(context, 0);
                }
            } else {
                onMessage(context, intent);
            }
        }
    }
}
