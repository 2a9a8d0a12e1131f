/*
 * Group chat entry read from JSON by Gson, with group_id and group_name filling its fields.
 * getName returns the group name, getChatType always reports GROUP, and equals compares the group
 * id alone.
 */
package com.cybetor.models.chat.group;

import com.cybetor.models.chat.Chat;
import com.cybetor.models.chat.ChatItem;
import com.cybetor.models.chat.ChatType;
import com.google.gson.annotations.SerializedName;

public class GroupChat extends Chat implements ChatItem {

    @SerializedName("group_id")
    String groupId;

    @SerializedName("group_name")
    public String groupName;

    public GroupChat() {

    }

    public String getGroupId() {
        return groupId;
    }

    @Override

    public ChatType getChatType() {
        return ChatType.GROUP;
    }

    @Override
    public String getName() {
        return groupName;
    }

    @Override
    public boolean equals(Object object) {
        if (object instanceof GroupChat) {
            GroupChat groupChat = (GroupChat) object;
            // A null id on the compared chat gives false, so a chat without an id never matches
            // another chat.
            if (groupChat.groupId != null)
                return groupChat.groupId.equals(this.groupId);
        }
        return false;
    }
}
