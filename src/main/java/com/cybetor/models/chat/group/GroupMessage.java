/*
 * Group chat message read from JSON, adding the sending staff id and the group id to the base
 * message.
 */
package com.cybetor.models.chat.group;

import com.cybetor.models.chat.Message;
import com.google.gson.annotations.SerializedName;

public class GroupMessage extends Message {


    @SerializedName("staff_id")
    public String staffId;

    @SerializedName("group_id")
    public String groupId;

    public GroupMessage() {

    }

    public String getSenderId() {
        return staffId;
    }

    public String getGroupId() {
        return groupId;
    }

    @Override
    public boolean isCurrentUserSender() {
        // Compares staffId with currentUserId inherited from Message; a null staffId throws
        // NullPointerException.
        return staffId.equals(currentUserId);
    }
}
