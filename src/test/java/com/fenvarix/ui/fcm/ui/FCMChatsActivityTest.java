/*
 * Tests the Firebase-backed staff chat. FCMChatsActivity lists conversations and
 * FCMMessagesActivity shows one, with users signed in through FireBaseManager. The Firebase
 * singletons are reset before the host is built and after every test, so no signed-in user or data
 * carries between tests. send opens the list's first row, types and sends a message, waits for it
 * to show, then pauses that screen. The tests observe delivery through a separate message
 * listener, the list's last-message text and the push row the TestBackend records.
 */
package com.fenvarix.ui.fcm.ui;

import static com.fenvarix.ui.screens.owner.chat.ChatsActivityTest.row;
import static com.fenvarix.ui.screens.owner.chat.ChatsActivityTest.rows;
import static com.fenvarix.ui.screens.owner.chat.ChatsActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.widget.TextView;

import com.cybetor.base.BaseActivity;
import com.cybetor.models.fcm.ChatMessage;
import com.cybetor.models.fcm.Conversation;
import com.fenvarix.R;
import com.fenvarix.ui.fcm.FireBaseManager;
import com.fenvarix.ui.screens.ReportsHost;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import salonbackend.TestBackend;

/** The Firebase staff chat (chatVersion "2.0"), from the list HomeActivity opens once signed in. */
@RunWith(RobolectricTestRunner.class)
public class FCMChatsActivityTest {

    @Rule
    public TestBackend backend = new TestBackend();
    /**
     * The host is the Context for backend logins and for each FireBaseManager created here.
     */
    BaseActivity host;

    @Before
    public void setUp() throws Exception {
        // Resetting before each test as well as after it also clears any Firebase state left by
        // earlier test classes.
        emptyFirebase();
        host = Robolectric.buildActivity(BaseActivity.class).setup().get();
    }

    /** The Firebase stand-ins keep their state in statics: each test starts and leaves with none. */
    @After
    public void emptyFirebase() throws Exception {
        for (Class<?> c : new Class<?>[]{FirebaseAuth.class, FirebaseDatabase.class}) {
            // Each class's private static sInstance is set to null by reflection, so the next
            // getInstance starts from an empty instance.
            java.lang.reflect.Field instance = c.getDeclaredField("sInstance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    @Test
    public void aListedConversationCarriesATextMessageToTheOtherMember() throws Exception {
        String anna = signIn("anna@bella.test", "anna123");
        // The later sign-in becomes the current user, so the list shows the earlier user as its
        // one row, with the start-a-chat placeholder as its message.
        signIn("ben@bella.test", "ben123");
        FCMChatsActivity chats = Robolectric.buildActivity(FCMChatsActivity.class).setup().get();
        backend.await(() -> rows(chats) == 1);
        assertEquals("Anna Stylist", text(chats, 0, R.id.text_name));
        assertEquals(chats.getString(R.string.start_a_chat), text(chats, 0, R.id.text_message));

        // The first message creates the conversation, which the list then shows.
        send(chats, "Hi Anna");
        backend.await(() -> text(chats, 0, R.id.text_message).equals("Hi Anna"));
        assertEquals(1, rows(chats));

        // The conversation is read from the first user's conversations keyed by the current user's
        // uid; its locationId names where the messages are stored.
        String location = read(new FireBaseManager(host).userConversations(anna).child(FirebaseAuth.getInstance().getCurrentUser().getUid()), Conversation.class).locationId;
        List<String> annaSees = new ArrayList<>();
        // A ChildEventListener reports existing children first and then new ones, so the first
        // message arrives before the second.
        new FireBaseManager(host).listenToMessages(location, new ChildEventListener() {
            public void onChildAdded(DataSnapshot message, String previous) {
                annaSees.add(message.getValue(ChatMessage.class).content);
            }
            public void onChildChanged(DataSnapshot message, String previous) {}
            public void onChildRemoved(DataSnapshot message) {}
            public void onChildMoved(DataSnapshot message, String previous) {}
            public void onCancelled(DatabaseError error) {}
        });
        FCMMessagesActivity messages = send(chats, "Are you free at 3?");
        backend.await(() -> annaSees.size() == 2);
        assertEquals("[Hi Anna, Are you free at 3?]", annaSees.toString());
        assertEquals("Are you free at 3?", text(messages, 1, R.id.text_message));
        // The push row records "sender name: text" as its message and the receiver's staff id, 13,
        // in staffReceiverIds.
        backend.await(() -> backend.rows("pushes", "message", "Ben Colorist: Are you free at 3?").size() == 1);
        assertEquals("13", backend.rows("pushes", "message", "Ben Colorist: Are you free at 3?").get(0).get("staffReceiverIds"));
    }

    /** "Send location" without the location permission asks for it, and once granted sends the device's fix. */
    @Test
    public void sendLocationAsksForThePermissionThenSendsTheFix() throws Exception {
        signIn("anna@bella.test", "anna123");
        signIn("ben@bella.test", "ben123");
        FCMChatsActivity chats = Robolectric.buildActivity(FCMChatsActivity.class).setup().get();
        backend.await(() -> rows(chats) == 1);
        FCMMessagesActivity messages = send(chats, "Hi Anna");
        // The fix is the last known GPS location with GPS enabled, which the screen can read once
        // the permission is granted.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(12.5);
        fix.setLongitude(77.1);
        fix.setTime(System.currentTimeMillis());
        ShadowLocationManager device = shadowOf((LocationManager) messages.getSystemService(Context.LOCATION_SERVICE));
        device.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        device.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);

        // A null view opens the attachment chooser; "Send location" is picked from its recycler,
        // then the confirmation's positive button is pressed.
        messages.onClickCamera(null);
        ReportsHost.click(ShadowDialog.getLatestDialog().findViewById(R.id.recycler_view), "Send location");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling lets the permission request be posted before the test reads it.
        ShadowLooper.idleMainLooper();
        String[] asked = shadowOf(messages).getLastRequestedPermission().requestedPermissions;
        shadowOf(messages.getApplication()).grantPermissions(asked);
        // Robolectric does not answer permission requests itself, so the grant is delivered by
        // calling onRequestPermissionsResult with the recorded request code.
        messages.onRequestPermissionsResult(shadowOf(messages).getLastRequestedPermission().requestCode, asked, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        backend.await(() -> rows(messages) == 2);
        assertEquals(2, rows(messages));
        // The message text is the location_s string filled with "latitude, longitude", here "12.5,
        // 77.1".
        assertEquals(messages.getString(R.string.location_s, "12.5, 77.1"), text(messages, 1, R.id.text_message));
    }

    /** Logs in to the backend and signs in to Firebase chat as HomeActivity does; the uid. */
    private String signIn(String email, String password) throws Exception {
        backend.logIn(host, email, password, "BELLA");
        AtomicReference<Boolean> signedIn = new AtomicReference<>();
        // The callback reports success or failure asynchronously; null means no reply yet, so
        // either true or false ends the wait.
        new FireBaseManager(host).signInElseSignUp(email, signedIn::set);
        backend.await(() -> signedIn.get() != null);
        return FirebaseAuth.getInstance().getCurrentUser().getUid();
    }

    /** Opens the list's first row and sends a text from the conversation screen. */
    private FCMMessagesActivity send(FCMChatsActivity chats, String text) throws Exception {
        row(chats, 0).performClick();
        Intent opened = shadowOf(chats).getNextStartedActivity();
        ActivityController<FCMMessagesActivity> controller = Robolectric.buildActivity(FCMMessagesActivity.class, opened).setup();
        FCMMessagesActivity messages = controller.get();
        ((TextView) messages.findViewById(R.id.edit_message)).setText(text);
        messages.findViewById(R.id.image_send).performClick();
        // The wait ends only when the last row shows the sent text, which proves the message made
        // the round trip to the screen.
        backend.await(() -> rows(messages) > 0 && text(messages, rows(messages) - 1, R.id.text_message).equals(text));
        // The screen is paused but not destroyed, so the returned activity still holds its list
        // for later checks.
        controller.pause();
        return messages;
    }

    private static <T> T read(com.google.firebase.database.DatabaseReference ref, Class<T> type) throws Exception {
        // A one-shot listener fills the reference. A fresh TestBackend is used only for its await
        // polling, because this method is static. A null value never ends the wait.
        AtomicReference<T> value = new AtomicReference<>();
        ref.addListenerForSingleValueEvent(new ValueEventListener() {
            public void onDataChange(DataSnapshot snapshot) {
                value.set(snapshot.getValue(type));
            }
            public void onCancelled(DatabaseError error) {}
        });
        new TestBackend().await(() -> value.get() != null);
        return value.get();
    }
}
