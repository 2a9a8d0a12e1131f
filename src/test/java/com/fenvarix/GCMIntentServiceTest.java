package com.fenvarix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.cybetor.utils.Globals;
import com.fenvarix.ui.screens.HomeActivity;
import com.fenvarix.ui.screens.owner.chat.ChatsActivity;
import com.google.android.gcm.GCMRegistrar;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import salonbackend.TestBackend;

/** GCM registration from the log-in screen, and pushes delivered as GCM delivers them. */
@RunWith(RobolectricTestRunner.class)
public class GCMIntentServiceTest {

    @Rule
    public TestBackend backend = new TestBackend();
    /**
     * One application object serves as the broadcast target, the service context and the
     * preference store throughout the test.
     */
    final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void theRegistrationIdIsKeptAndAPushShowsTheDialogAndANotificationForTheRightScreen() throws Exception {
        StaffLogin login = Robolectric.buildActivity(StaffLogin.class).setup().get();
        // Idling the main looper lets StaffLogin's start-up work queue the registration service,
        // which is started by hand on the next line.
        shadowOf(Looper.getMainLooper()).idle();
        Robolectric.buildIntentService(GCMIntentService.class, shadowOf(app).getNextStartedService()).handleIntent();
        // The id must end up both in Globals and in default preferences under "push_token".
        assertEquals(GCMRegistrar.getRegistrationId(app), Globals.RegistrationId);
        assertEquals(Globals.RegistrationId, PreferenceManager.getDefaultSharedPreferences(app).getString("push_token", ""));
        backend.logIn(app, "anna@bella.test", "anna123", "BELLA");
        // The log-in must have stored the same token on the staff row of the logged-in account.
        assertEquals(Globals.RegistrationId, backend.rows("staff", "staff_id", "13").get(0).get("push_token"));

        // With anna logged in, type "14" must open ChatsActivity and carry the message as
        // EXTRA_MESSAGE.
        Intent chats = push("14", "Ben: Are you free at 3?");
        assertEquals(ChatsActivity.class.getName(), chats.getComponent().getClassName());
        assertEquals("Ben: Are you free at 3?", chats.getStringExtra(GCMIntentService.EXTRA_MESSAGE));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The alert is built on a context wrapper. Its base context must be the StaffLogin started
        // above, not the application.
        assertSame(login, ((android.content.ContextWrapper) dialog.getContext()).getBaseContext());
        assertEquals("Ben: Are you free at 3?", shadowOf(dialog).getMessage().toString());

        // After ben logs in, the same type "14" must instead open HomeActivity with isFcmChatPush
        // set.
        backend.logIn(app, "ben@bella.test", "ben123", "BELLA");
        Intent home = push("14", "Anna: Yes");
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(home.getBooleanExtra("isFcmChatPush", false));
        // Type "3" leads to StaffLogin.
        assertEquals(StaffLogin.class.getName(), push("3", "Salon closes at 5 today").getComponent().getClassName());
    }

    /** Broadcasts a GCM message, runs the service the receiver started; the intent of the notification it gives. */
    private Intent push(String type, String message) {
        // cancelAll clears notifications from earlier pushes, so the size check below sees only
        // this push's notification.
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        notifications.cancelAll();
        // Uses the GCM receive action, with the app's package as both the target and the category,
        // so the app's receiver picks it up.
        app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app.getPackageName())
                .addCategory(app.getPackageName()).putExtra("message", message).putExtra("type", type));
        // The first idle delivers the broadcast so the receiver can start the service, and the
        // second runs anything the service posted back to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
        Robolectric.buildIntentService(GCMIntentService.class, shadowOf(app).getNextStartedService()).handleIntent();
        shadowOf(Looper.getMainLooper()).idle();
        List<Notification> shown = shadowOf(notifications).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals(message, shadowOf(shown.get(0)).getContentText().toString());
        // The saved intent is the one wrapped by the notification's PendingIntent, so callers can
        // check the target class and extras.
        return shadowOf(shown.get(0).contentIntent).getSavedIntent();
    }
}
