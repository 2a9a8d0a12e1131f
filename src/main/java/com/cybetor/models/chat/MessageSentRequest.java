/*
 * Request to send a chat message, adding the text to the inherited salon and sender ids; the
 * three-argument form leaves the receiver unset.
 */
package com.cybetor.models.chat;

public class MessageSentRequest extends MessagesHistoryRequest {
    public String message;

    public MessageSentRequest(String salonId, String staffSenderId, String staffReceiverId, String message) {
        super(salonId, staffSenderId, staffReceiverId);
        this.message = message;
    }

    public MessageSentRequest(String salonId, String staffSenderId, String message) {
        super(salonId, staffSenderId);
        this.message = message;
    }
}
