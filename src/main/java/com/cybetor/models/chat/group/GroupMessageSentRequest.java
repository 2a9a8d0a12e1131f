/*
 * Request to send a message to a group; the base fields go to MessageSentRequest and only group_id
 * is kept here.
 */
package com.cybetor.models.chat.group;

import com.cybetor.models.chat.MessageSentRequest;

public class GroupMessageSentRequest extends MessageSentRequest {

    String group_id;

    /**
     * Arguments run salon, sender, text, then group.
     */
    public GroupMessageSentRequest(String salon_id, String staff_sender_id, String message, String group_id) {
        super(salon_id, staff_sender_id, message);
        this.group_id = group_id;
    }
}
