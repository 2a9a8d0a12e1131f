package com.fenvarix;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.cybetor.models.LoginResponse;
import com.cybetor.ui.managers.UserManager;
import com.cybetor.utils.Globals;
import com.cybetor.utils.Utils;
import com.google.android.gcm.GCMBaseIntentService;
import com.fenvarix.ui.screens.HomeActivity;
import com.fenvarix.ui.screens.owner.chat.ChatsActivity;

public class GCMIntentService extends GCMBaseIntentService {

    public static final String EXTRA_MESSAGE = "message";
    public static final String DISPLAY_MESSAGE_ACTION = "com.fenvarix.sampleapp.StaffLogin";
    private static final String TAG = "PushLog";

    // Sender ID
    public static final String SENDER_ID = "YOUR_GCM_SENDER_ID";

    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    String token = "";

    AsyncTask<Void, Void, Void> mRegisterTask;

    /**
     * True only with a stored login response whose isLogin flag is set.
     */
    private static boolean isLogin() {
        LoginResponse loginResponse = UserManager.getLoginResponse();

        return loginResponse != null && loginResponse.isLogin;
    }

    public GCMIntentService() {
        super(SENDER_ID);

        try {
            // Class.forName initializes AsyncTask now, on the thread constructing this service. A
            // missing class is ignored.
            Class.forName("android.os.AsyncTask");
        } catch (ClassNotFoundException e) {

        }

    }

    /**
     * Method called on device registered
     **/
    @Override
    protected void onRegistered(Context context, String registrationId) {
        Globals.Log("Device registered");

        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        Globals.RegistrationId = registrationId;
        token = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        editor = preferences.edit();
        // The registration id is kept in Globals and saved under "push_token" in the default
        // shared preferences.
        editor.putString("push_token", Globals.RegistrationId);
        editor.apply();
        editor.commit();
    }

    /**
     * Method called on device un registred
     */
    @Override
    protected void onUnregistered(Context context, String registrationId) {
        Log.i(TAG, "Device unregistered");
    }

    /**
     * Method called on Receiving a new message
     */
    @Override
    protected void onMessage(Context context, Intent intent) {
        // notifies user
        try {
            // Exceptions before the alert is posted, such as missing extras, are logged and
            // drop the message with no alert and no notification.
            generateNotification(context, intent);
        } catch (Exception e) {
            Log.e(TAG, "Failed to show push message", e);
        }
    }

    /**
     * Method called on receiving a deleted message
     */
    @Override
    protected void onDeletedMessages(Context context, int total) {

    }

    /**
     * Method called on Error
     */
    @Override
    public void onError(Context context, String errorId) {
    }

    @Override
    protected boolean onRecoverableError(Context context, String errorId) {
        return super.onRecoverableError(context, errorId);
    }

    //show alert when required after receiving notification
    public static boolean showAlert(Activity activity, String message) {

        // A finishing activity gets nothing and false. True only means the dialog was queued on
        // the UI thread.
        if (activity.isFinishing()) {
            return false;
        }

        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setMessage(message);
                builder.setPositiveButton(activity.getResources().getString(R.string.ok), null);
                builder.setCancelable(true);
                builder.show().setCanceledOnTouchOutside(true);
            }
        });

        return true;

    }

    /**
     * Issues a notification to inform the user that server has sent a message.
     */
    public void generateNotification(Context context, Intent intent) {
        int icon = R.drawable.icon;

        String message = intent.getExtras().getString("message");
        String type = intent.getExtras().getString("type");
        Log.d("Push Type", "type is " + type);
        Class classToGo = StaffLogin.class;

        Intent notificationIntent = new Intent(context, classToGo);

        // Type "14" with a logged-in user opens chats. Every other push opens StaffLogin.
        if (type != null && type.equalsIgnoreCase("14") && isLogin()) {
            classToGo = ChatsActivity.class;
            notificationIntent = new Intent(context, classToGo);

            LoginResponse loginResponse = UserManager.getLoginResponse();

            // A null chatVersion throws here and is logged by onMessage. For "2.0" the push
            // goes to HomeActivity flagged isFcmChatPush, and nothing is shown while the user is
            // already chatting.
            if (loginResponse != null && loginResponse.chatVersion.equalsIgnoreCase("2.0")) {
                classToGo = HomeActivity.class;
                if (UserManager.isUserChatting()) {
                    return;
                }
                notificationIntent = new Intent(context, classToGo);
                notificationIntent.putExtra("isFcmChatPush", true);
            }
        }

        // Show Message Dialog

        WacApplication application = (WacApplication) context.getApplicationContext();
        Utils.log("application.activity : " + application.activity);
        // application.activity may be null when a push arrives with no current activity.
        Utils.log("application.activity.getClass().getCanonicalName() : " + (application.activity != null ? application.activity.getClass().getCanonicalName() : null));
        Utils.log("message : " + message);

        // An AlertDialog needs the main thread and an activity context, so it is posted to the
        // main looper with the current activity.
        Handler mHandler = new Handler(getMainLooper());

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Activity activity = application.activity;
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setMessage(message);
                builder.setPositiveButton("OK", null);
                builder.setCancelable(false);
                builder.show();
            }
        });

        int iconRes = Utils.isLollipop() ? R.drawable.logo : icon;

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
                .setSmallIcon(iconRes)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.icon))
                .setContentTitle(Globals.appName())
                .setContentText(message)
                .setDefaults(Notification.DEFAULT_ALL)
                .setAutoCancel(true);

        // With CLEAR_TOP and SINGLE_TOP below, a target already on top receives this intent in
        // onNewIntent instead of starting again.
        notificationIntent.putExtra(EXTRA_MESSAGE, message);

        // Set the intent that will fire when the user taps the notification.
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // A time-based request code gives each notification its own PendingIntent, so each one
        // opens with its own message extra.
        PendingIntent pintent = PendingIntent.getActivity(context, (int) System.currentTimeMillis(), notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        mBuilder.setContentIntent(pintent);
        NotificationManager mNotifyMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Millisecond time cast to int gives each message its own notification id. Two messages in
        // the same millisecond replace one another.
        int id = (int) System.currentTimeMillis();

        mNotifyMgr.notify(id, mBuilder.build());
    }

}
