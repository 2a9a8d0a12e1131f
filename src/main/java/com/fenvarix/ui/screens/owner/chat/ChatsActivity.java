package com.fenvarix.ui.screens.owner.chat;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cybetor.base.BaseRecycledActivity;
import com.cybetor.base.BaseRecycledAdapter;
import com.cybetor.base.BaseRecycledHolder;
import com.cybetor.models.User;
import com.cybetor.models.chat.Chat;
import com.cybetor.models.chat.ChatType;
import com.cybetor.models.chat.group.GroupChat;
import com.cybetor.models.requests.BaseRequest;
import com.cybetor.network.ImageUtils;
import com.cybetor.network.RequestManager;
import com.cybetor.ui.managers.UserManager;
import com.cybetor.utils.Config;
import com.fenvarix.R;
import com.fenvarix.ui.screens.owner.chat.group.GroupMessagesActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Server-based staff chat list (chatVersion other than "2.0"): the recent conversations with their
 * last message and unread count, then the other staff members to start a chat with, and the
 * groups where Config.GROUP_CHAT allows. A row opens the conversation. Reloaded on every resume, so
 * counts and last messages are fresh after a conversation is left.
 */
public class ChatsActivity extends BaseRecycledActivity<Chat, ChatsActivity.ChatsAdapter> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chats);
        showBackArrow();
        setTitle(R.string.chats);
        setVerticalAdapter(new ArrayList<>());
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadChats();
    }

    private void loadChats() {
        final BaseRequest request = new BaseRequest(UserManager.getMySalon().salonId, UserManager.getCurrentUser().staffId);
        final RequestManager manager = new RequestManager(this);
        // Status false means no conversation yet: the list then holds the staff alone.
        manager.getRecentChats(request, chatsResponse -> {
            setVerticalAdapter(new ArrayList<>(chatsResponse.chats));
            manager.getRecentChatsUnreadCount(request, unreadResponse -> {
                for (Chat unread : unreadResponse.unreadChats) {
                    int index = getItems().indexOf(unread);
                    if (index >= 0) {
                        getItems().get(index).unreadCount = unread.unreadCount;
                        adapter.notifyItemChanged(index);
                    }
                }
            });
            manager.getChatUsers(request, staffResponse -> {
                List<Chat> staff = new ArrayList<>();
                for (User user : staffResponse.staffList) {
                    Chat chat = new Chat();
                    chat.senderId = user.staffId;
                    chat.opponentName = user.name;
                    chat.image = user.image;
                    if (!getItems().contains(chat)) {
                        staff.add(chat);
                    }
                }
                addMoreItems(staff);
            });
            if (Config.GROUP_CHAT) {
                manager.groupChatsList(request, groupsResponse -> {
                    addMoreItems(new ArrayList<>(groupsResponse.groupList));
                });
            }
        });
    }

    @Override
    public void onItemClick(Chat chat) {
        if (chat.getChatType() == ChatType.GROUP) {
            GroupMessagesActivity.navigate(this, ((GroupChat) chat).getGroupId(), chat.getName(), chat.image, ChatType.GROUP, null);
        } else {
            MessagesActivity.navigate(this, chat.senderId, chat.getName(), chat.image, ChatType.INDIVIDUAL, null);
        }
    }

    @Override
    protected ChatsAdapter newAdapter() {
        return new ChatsAdapter();
    }

    @Override
    protected int getRecyclerViewId() {
        return R.id.recycler_view;
    }

    static class ChatsAdapter extends BaseRecycledAdapter<Chat, ChatHolder> {
        @Override
        public BaseRecycledHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ChatHolder(inflate(R.layout.activity_chats_item, parent));
        }
    }

    /**
     * A conversation row; a staff member without one yet shows "start a chat" instead of a message.
     */
    static class ChatHolder extends BaseRecycledHolder<Chat> {
        ImageView mImage = bindImage(R.id.image_user);
        TextView mName = bindText(R.id.text_name);
        TextView mMessage = bindText(R.id.text_message);
        TextView mTime = bindText(R.id.text_time);
        TextView mUnread = bindText(R.id.text_unread);

        ChatHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bind(Chat chat) {
            ImageUtils.load(context, chat.image, mImage, R.drawable.chat_user);
            mName.setText(chat.getName());
            boolean started = chat.lastMessage != null && !chat.lastMessage.isEmpty();
            mMessage.setText(started ? chat.lastMessage : context.getString(R.string.start_a_chat));
            mTime.setText(started ? chat.sendOn : "");
            boolean unread = chat.unreadCount != null && !chat.unreadCount.equals("0") && !chat.unreadCount.isEmpty();
            mUnread.setVisibility(unread ? View.VISIBLE : View.GONE);
            mUnread.setText(chat.unreadCount);
        }
    }
}
