/*
 * Runs the staff chat screens under Robolectric against TestBackend, logged in as a staff member
 * with a plain Activity as the context. The list test follows the screens' own route:
 * ChatsActivity shows conversations, and a row click starts MessagesActivity. That same started
 * intent is reused to open the screen a second time and prove the sent message was stored. The
 * group test starts GroupMessagesActivity through its navigate method, and the empty-message test
 * builds a MessagesActivity intent by hand. The public static helpers rows, row and text all read
 * the activity's recycler_view.
 */
package com.fenvarix.ui.screens.owner.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cybetor.models.chat.ChatType;
import com.fenvarix.R;
import com.fenvarix.ui.screens.owner.chat.group.GroupMessagesActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import salonbackend.TestBackend;

/** The server staff chat, from the chats list HomeActivity opens (no extras). */
@RunWith(RobolectricTestRunner.class)
public class ChatsActivityTest {

    @Rule
    public TestBackend backend = new TestBackend();

    @Test
    public void aChatOpenedFromTheListSendsAMessageThatTheHistoryThenHolds() throws Exception {
        Activity app = Robolectric.buildActivity(Activity.class).setup().get();
        // The plain Activity serves only as the context for logIn.
        backend.logIn(app, "anna@bella.test", "anna123", "BELLA");
        ChatsActivity chats = Robolectric.buildActivity(ChatsActivity.class).setup().get();
        // Three rows are expected: two conversations and one staff member without a conversation.
        backend.await(() -> rows(chats) == 3);
        // Newest conversation first, then the staff member without one.
        assertEquals("Mark Manager", text(chats, 0, R.id.text_name));
        assertEquals("Team meeting moved to Friday.", text(chats, 0, R.id.text_message));
        // Row 1's conversation has one unread message.
        assertEquals("1", text(chats, 1, R.id.text_unread));
        assertEquals("Ben Colorist", text(chats, 2, R.id.text_name));
        // A staff member without a conversation shows the start_a_chat text in place of a last
        // message.
        assertEquals(chats.getString(R.string.start_a_chat), text(chats, 2, R.id.text_message));

        row(chats, 1).performClick();
        // The click starts MessagesActivity without a result; the intent is kept so the screen can
        // be opened again later.
        Intent opened = shadowOf(chats).getNextStartedActivity();
        assertEquals(MessagesActivity.class.getName(), opened.getComponent().getClassName());
        ActivityController<MessagesActivity> controller = Robolectric.buildActivity(MessagesActivity.class, opened).setup();
        MessagesActivity messages = controller.get();
        backend.await(() -> rows(messages) == 3);
        // The action bar title names the other person in the conversation opened from row 1.
        assertEquals("Olivia Owner", messages.getSupportActionBar().getTitle().toString());
        assertEquals("Great, thank you!", text(messages, 2, R.id.text_message));

        ((TextView) messages.findViewById(R.id.edit_message)).setText("  See you at 3  ");
        // The text is padded with spaces, and both the shown and the stored message must be the
        // trimmed version.
        messages.findViewById(R.id.image_send).performClick();
        // Sending adds the message to the three already shown.
        backend.await(() -> rows(messages) == 4);
        // The first screen is paused, stopped and destroyed before it is reopened, while its views
        // that are already laid out are still read next.
        controller.pause().stop().destroy();
        assertEquals("See you at 3", text(messages, 3, R.id.text_message));
        // The stored row is found by its trimmed text, which also shows the spaces were stripped
        // before sending.
        assertEquals("11", backend.rows("chats", "message", "See you at 3").get(0).get("receiverId"));

        MessagesActivity reopened = Robolectric.buildActivity(MessagesActivity.class, opened).setup().pause().get();
        // A fresh screen on the same intent loads four messages, so the sent one came back as
        // history, with a time shown.
        backend.await(() -> rows(reopened) == 4);
        assertEquals("See you at 3", text(reopened, 3, R.id.text_message));
        assertTrue(text(reopened, 3, R.id.text_time).length() > 0);
    }

    /** Opening a group chat shows its stored messages from the first load, without waiting for a poll. */
    @Test
    public void aGroupChatShowsItsHistoryOnOpening() throws Exception {
        Activity app = Robolectric.buildActivity(Activity.class).setup().get();
        backend.logIn(app, "anna@bella.test", "anna123", "BELLA");
        GroupMessagesActivity.navigate(app, "1", "Bella Team", null, ChatType.GROUP, null);
        // navigate starts the screen from app; the started intent is taken from app's shadow and
        // used to build the activity.
        GroupMessagesActivity group = Robolectric.buildActivity(GroupMessagesActivity.class, shadowOf(app).getNextStartedActivity()).setup().pause().get();
        backend.await(() -> rows(group) == 2);
        assertEquals(2, rows(group));
        // The first readGroupConversation request must carry group_id 1, the id passed to
        // navigate.
        assertEquals("1", backend.server().requests().stream().filter(r -> r.path.contains("readGroupConversation")).findFirst().get().param("group_id"));
        assertEquals("Welcome to the team chat!", text(group, 0, R.id.text_message));
    }

    @Test
    public void anEmptyMessageIsNotSent() throws Exception {
        Activity app = Robolectric.buildActivity(Activity.class).setup().get();
        backend.logIn(app, "anna@bella.test", "anna123", "BELLA");
        // The intent is built by hand for staff member 14 rather than being reached through the
        // list.
        Intent intent = new Intent(app, MessagesActivity.class).putExtra("OpponentId", "14")
                .putExtra("Name", "Ben Colorist").putExtra("ChatType", "INDIVIDUAL");
        MessagesActivity messages = Robolectric.buildActivity(MessagesActivity.class, intent).setup().pause().get();
        // Waiting for the first readConversation request means the screen has started loading
        // before a send is tried.
        backend.await(() -> backend.server().lastRequest("readConversation") != null);
        ((TextView) messages.findViewById(R.id.edit_message)).setText("   ");
        messages.findViewById(R.id.image_send).performClick();
        Thread.sleep(300);
        // Sleeping 300 ms and then idling the main looper gives any background send time to reach
        // the backend before the absence of a request is checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(backend.server().lastRequest("insertMessage"));
        assertNull(ShadowToast.getLatestToast());
        // Nothing was sent and no toast appeared, and the whitespace stays in the box instead of
        // being cleared.
        assertEquals("   ", ((TextView) messages.findViewById(R.id.edit_message)).getText().toString());
    }

    public static int rows(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Returns zero while the adapter is still unset, so waiting conditions can call it before
        // loading finishes.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    public static View row(Activity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // The 480 by 4000 layout is tall so that rows past the first screen get laid out;
        // findViewByPosition returns null for any row that was not.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list.getLayoutManager().findViewByPosition(position);
    }

    public static String text(Activity activity, int position, int id) {
        // Throws if the row or view is missing, unlike the helpers in OwnerToolsTest, which return
        // an empty View or text.
        return ((TextView) row(activity, position).findViewById(id)).getText().toString();
    }
}
