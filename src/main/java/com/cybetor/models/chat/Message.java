/*
 * Chat message built by Gson or copied from a GroupMessage; it records the current user's staff id
 * at construction, so it can tell whether that user sent it. Its sentOn text is parsed with
 * FORMAT_CHAT_MESSAGE both for sorting through compareTo and for the epoch seconds that
 * toChatMessage stores. toChatMessage also looks up the sender and receiver ids in a ChatUser list
 * by staff id.
 */
package com.cybetor.models.chat;

import com.cybetor.models.User;
import com.cybetor.models.chat.group.GroupMessage;
import com.cybetor.models.fcm.ChatMessage;
import com.cybetor.models.fcm.ChatUser;
import com.cybetor.models.fcm.MessageType;
import com.cybetor.ui.managers.UserManager;
import com.cybetor.utils.TimeUtils;
import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.List;

public class Message implements Comparable {
    public static String FORMAT_CHAT_MESSAGE = "MMM dd yyyy, hh:mm:ss aaa";

    @SerializedName("chat_id")
    public String id;

    @SerializedName("senderId")
    public String senderId;

    @SerializedName("receiverId")
    public String receiverId;

    @SerializedName("message")
    public String message;

    @SerializedName("isRead")
    protected String isRead = "";

    @SerializedName("salon_id")
    public String salonId = "";

    @SerializedName("name")
    public String opponentName = "";

    @SerializedName("sentOn")
    public String sentOn;

    protected String currentUserId = "";

    public boolean isGroupMessage = false;

    /**
     * Fetched from UserManager for every new instance before the constructor body runs;
     * currentUserId is then taken from its staffId, so a null user throws.
     */
    public User user = UserManager.getCurrentUser();

    public Message() {
        currentUserId = user.staffId;
    }

    /**
     * Calls this() first so currentUserId is set; receiverId is not copied and stays null, and the
     * message is flagged as a group message.
     */
    public Message(GroupMessage message)
    {
        this();
        id = message.id;
        senderId = message.staffId;
        sentOn = message.sentOn;
        this.message = message.message;
        isRead = message.isRead;
        salonId = message.salonId;
        isGroupMessage = true;
        opponentName = message.opponentName;
    }

    public boolean isCurrentUserSender()
    {
        return senderId.equals(currentUserId);
    }

    public boolean isRead()
    {
        // Only the string "1", in any case, counts as read; the default empty string counts as
        // unread.
        return isRead.equalsIgnoreCase("1");
    }

    @Override
    public boolean equals(Object o) {
        boolean equals = false;
        if (o instanceof Message) {
            Message message = (Message) o;
            // Two messages are equal when their chat_id values match; all other fields are
            // ignored.
            equals = message.id.equals(id);
        }

        return equals;
    }

    public long epochSendOn() {
        /**
         * Sent On format Jun 22 2017, 10:03:12 AM
         */
        Date epochSent = TimeUtils.formatDate(sentOn, FORMAT_CHAT_MESSAGE);
        // An unparsable sentOn gives 0; otherwise the millisecond time is divided by 1000, so
        // 1498125792000 becomes 1498125792.
        if (epochSent != null) {
            return epochSent.getTime() / 1000L;
        } else {
            return 0;
        }
    }

    @Override
    public int compareTo(Object another) {
        // Orders by parsed sentOn, unparsable dates first; any exception leaves the result 0, so
        // the pair counts as equal.
        int compare = 0;
        try {
            Message message = (Message) another;
            Date dateThis = sentOn == null ? null : TimeUtils.formatDate(sentOn, FORMAT_CHAT_MESSAGE);
            Date dateAnother = message.sentOn == null ? null : TimeUtils.formatDate(message.sentOn, FORMAT_CHAT_MESSAGE);
            if (dateThis == null || dateAnother == null) {
                compare = dateThis == null ? (dateAnother == null ? 0 : -1) : 1;
            } else {
                compare = dateThis.compareTo(dateAnother);
            }
        } catch (Exception e) {
        }

        return compare;
    }

    public ChatMessage toChatMessage(ChatUser currentUser, List<ChatUser> friends)
    {
        ChatMessage chatMessage = new ChatMessage();
        chatMessage.content = message;

        // If the current user sent it, fromId is that user's own id and toId is the friend whose
        // staff id equals receiverId; otherwise the roles swap and the friend is matched by
        // senderId. With no matching friend, the other id stays unset.
        if (currentUser.staffId.equals(senderId))
        {
            chatMessage.fromId = currentUser.userIdFcm;

            for (ChatUser friend : friends)
            {
                if (friend.staffId.equals(receiverId))
                {
                    chatMessage.toId = friend.userIdFcm;
                    break;
                }
            }
        }
        else
        {
            chatMessage.toId = currentUser.userIdFcm;

            for (ChatUser friend : friends)
            {
                if (friend.staffId.equals(senderId))
                {
                    chatMessage.fromId = friend.userIdFcm;
                    break;
                }
            }
        }

        // update remaining
        chatMessage.type = MessageType.TEXT.toString();
        // Every converted message is marked read, whatever its isRead field holds.
        chatMessage.isRead = true;
        chatMessage.timeStamp = epochSendOn();

        return chatMessage;
    }
}
