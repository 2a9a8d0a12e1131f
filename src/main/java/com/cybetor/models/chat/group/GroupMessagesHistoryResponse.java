/*
 * Response listing group messages read from the JSON key conversations.
 */
package com.cybetor.models.chat.group;

import com.cybetor.models.BaseResponse;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GroupMessagesHistoryResponse extends BaseResponse {
    /**
     * Stays null, not empty, when the response has no conversations key.
     */
    @SerializedName("conversations")
    public List<GroupMessage> messages;
}
