/*
 * Chat history reply whose conversations list maps to Message objects and is null when absent.
 */
package com.cybetor.models.chat;

import com.cybetor.models.BaseResponse;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MessagesHistoryResponse extends BaseResponse {
    @SerializedName("conversations")
    public List<Message> messages;
}
