package com.fenvarix.ui.fcm.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cybetor.base.BaseRecycledActivity;
import com.cybetor.base.BaseRecycledAdapter;
import com.cybetor.base.BaseRecycledHolder;
import com.cybetor.models.chat.ChatItem;
import com.cybetor.models.fcm.ChatMessage;
import com.cybetor.models.fcm.ChatUser;
import com.cybetor.models.fcm.Conversation;
import com.cybetor.network.ImageUtils;
import com.cybetor.ui.managers.UserManager;
import com.cybetor.utils.TimeUtils;
import com.fenvarix.R;
import com.fenvarix.ui.fcm.FireBaseManager;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Firebase staff chat list (chatVersion "2.0"): the current user's conversations as
 * FireBaseManager listens to them, newest last message first, then the salon's other chat users
 * without a conversation yet. A row opens FCMMessagesActivity; a first message there creates the
 * conversation. Group conversations are left out: no screen opens them.
 */
public class FCMChatsActivity extends BaseRecycledActivity<Conversation, FCMChatsActivity.ConversationsAdapter> {

    FireBaseManager fireBaseManager;
    /**
     * Kept up to date by FireBaseManager.listenToConversations.
     */
    final List<ChatItem> chatItems = new ArrayList<>();
    final List<ChatUser> chatUsers = new ArrayList<>();
    final Map<String, ChatMessage> lastMessages = new HashMap<>();
    final Set<String> listenedLocations = new HashSet<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chats);
        showBackArrow();
        setTitle(R.string.chats);
        fireBaseManager = new FireBaseManager(this, false, false);
        setVerticalAdapter(new ArrayList<>());
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (fireBaseManager.isUserSignIn()) {
            listen();
        } else {
            fireBaseManager.signIn(UserManager.getCurrentUser().email, task -> {
                if (task.isSuccessful()) {
                    fireBaseManager.initFirebaseUser();
                    listen();
                } else {
                    showSnackBar("Can't connect now!");
                }
            });
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        fireBaseManager.stopChatConversationsListening();
        listenedLocations.clear();
    }

    private void listen() {
        chatItems.clear();
        fireBaseManager.listenToConversations(chatItems, chatItem -> {
            if (chatItem instanceof Conversation) {
                String location = ((Conversation) chatItem).locationId;
                if (!TextUtils.isEmpty(location) && listenedLocations.add(location)) {
                    fireBaseManager.listenToLastMessage(location, message -> {
                        lastMessages.put(location, message);
                        show();
                    });
                }
            }
            show();
        });
        fireBaseManager.users().addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot usersSnapshot) {
                chatUsers.clear();
                for (DataSnapshot userSnapshot : usersSnapshot.getChildren()) {
                    ChatUser user = userSnapshot.child(FireBaseManager.Path.CREDENTIALS).getValue(ChatUser.class);
                    if (user != null && !userSnapshot.getKey().equals(fireBaseManager.firebaseUser.getUid())) {
                        user.userIdFcm = userSnapshot.getKey();
                        chatUsers.add(user);
                    }
                }
                show();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
    }

    private void show() {
        List<Conversation> conversations = new ArrayList<>();
        Set<String> opponents = new HashSet<>();
        for (ChatItem item : chatItems) {
            if (item instanceof Conversation) {
                Conversation conversation = (Conversation) item;
                ChatMessage last = lastMessages.get(conversation.locationId);
                conversation.lastMessage = last;
                conversation.unreadCount = last != null && !last.isRead
                        && !fireBaseManager.firebaseUser.getUid().equals(last.fromId) ? 1 : 0;
                conversations.add(conversation);
                opponents.add(conversation.opponentId);
            }
        }
        Collections.sort(conversations, (a, b) -> Long.compare(time(b), time(a)));
        for (ChatUser user : chatUsers) {
            if (!opponents.contains(user.userIdFcm)) {
                conversations.add(new Conversation(user));
            }
        }
        setVerticalAdapter(conversations);
    }

    private static long time(Conversation conversation) {
        return conversation.lastMessage != null ? conversation.lastMessage.timeStamp : 0;
    }

    @Override
    public void onItemClick(Conversation conversation) {
        FCMMessagesActivity.navigate(this, conversation, null);
    }

    @Override
    protected ConversationsAdapter newAdapter() {
        return new ConversationsAdapter();
    }

    @Override
    protected int getRecyclerViewId() {
        return R.id.recycler_view;
    }

    static class ConversationsAdapter extends BaseRecycledAdapter<Conversation, ConversationHolder> {
        @Override
        public BaseRecycledHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ConversationHolder(inflate(R.layout.activity_chats_item, parent));
        }
    }

    /**
     * The opponent and the last message; a red mark while that message, from the opponent, is
     * unread.
     */
    static class ConversationHolder extends BaseRecycledHolder<Conversation> {
        ImageView mImage = bindImage(R.id.image_user);
        TextView mName = bindText(R.id.text_name);
        TextView mMessage = bindText(R.id.text_message);
        TextView mTime = bindText(R.id.text_time);
        TextView mUnread = bindText(R.id.text_unread);

        ConversationHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bind(Conversation conversation) {
            ImageUtils.load(context, conversation.user.image, mImage, R.drawable.chat_user);
            mName.setText(conversation.user.name);
            ChatMessage last = conversation.lastMessage;
            if (last == null) {
                mMessage.setText(R.string.start_a_chat);
                mTime.setText("");
            } else {
                switch (last.messageType()) {
                    case IMAGE:
                        mMessage.setText(R.string.sent_picture);
                        break;
                    case LOCATION:
                        mMessage.setText(R.string.sent_location);
                        break;
                    default:
                        mMessage.setText(last.content);
                }
                mTime.setText(TimeUtils.formatDate(last.timeStamp * 1000, "MMM dd, hh:mm a"));
            }
            mUnread.setVisibility(conversation.unreadCount > 0 ? View.VISIBLE : View.GONE);
        }
    }
}
