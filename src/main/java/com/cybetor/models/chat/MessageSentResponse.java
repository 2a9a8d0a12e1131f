/*
 * Reply to a sent message, carrying its new chat_id, which is empty when absent.
 */
package com.cybetor.models.chat;

import com.cybetor.models.BaseResponse;
import com.google.gson.annotations.SerializedName;

public class MessageSentResponse extends BaseResponse {
    @SerializedName("chat_id")
    public String messageId = "";

}
