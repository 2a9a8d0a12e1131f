// Stand-in for the GCM client library r3 (com.google.android.gcm; not served by Maven Central):
// there is no GCM service on this device, so register() plays its part. It makes a registration
// id, keeps it (in the shared preferences "com.google.android.gcm") and hands it, as the service
// would, in a REGISTRATION intent to the app's receivers for that intent (on the main thread; the
// service holds the permission those receivers require, so the intent goes to them directly). The
// app's GCMBroadcastReceiver passes it on to its GCMBaseIntentService. checkDevice and
// checkManifest check nothing.
package com.google.android.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.UUID;

public final class GCMRegistrar {

    static final String ACTION_REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";
    static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";
    private static final String PREFERENCES = "com.google.android.gcm";
    private static final String PROPERTY_REG_ID = "regId";
    private static final String PROPERTY_ON_SERVER = "onServer";

    private GCMRegistrar() {
    }

    /** The real one fails without the Google services framework; here the device always fits. */
    public static void checkDevice(Context context) {
    }

    public static void checkManifest(Context context) {
    }

    /** The stored registration id, or "" before registration. */
    public static String getRegistrationId(Context context) {
        return preferences(context).getString(PROPERTY_REG_ID, "");
    }

    public static void register(Context context, String... senderIds) {
        String regId = getRegistrationId(context);
        if (regId.isEmpty()) {
            regId = "APA91b" + UUID.randomUUID().toString().replace("-", "");
            setRegistrationId(context, regId);
        }
        final Context app = context.getApplicationContext();
        final Intent intent = new Intent(ACTION_REGISTRATION).setPackage(app.getPackageName())
                .addCategory(app.getPackageName()).putExtra("registration_id", regId);
        for (ResolveInfo info : app.getPackageManager().queryBroadcastReceivers(intent, 0)) {
            try {
                final BroadcastReceiver receiver = (BroadcastReceiver) Class.forName(info.activityInfo.name).newInstance();
                new Handler(Looper.getMainLooper()).post(() -> receiver.onReceive(app, new Intent(intent)));
            } catch (ReflectiveOperationException e) {
                Log.w("GCMRegistrar", "Cannot deliver the registration to " + info.activityInfo.name, e);
            }
        }
    }

    public static boolean isRegisteredOnServer(Context context) {
        return preferences(context).getBoolean(PROPERTY_ON_SERVER, false);
    }

    /** For the app (or a test) to record that its server knows the registration id. */
    public static void setRegisteredOnServer(Context context, boolean flag) {
        preferences(context).edit().putBoolean(PROPERTY_ON_SERVER, flag).apply();
    }

    /** The real one unregisters its internal receiver; this one registers none. */
    public static void onDestroy(Context context) {
    }

    static void setRegistrationId(Context context, String regId) {
        preferences(context).edit().putString(PROPERTY_REG_ID, regId).apply();
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }
}
