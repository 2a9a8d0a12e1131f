/*
 * Request carrying a salon id, passed to BaseRequest, plus sender and receiver staff ids; the
 * two-argument constructor leaves staffReceiverId null.
 */
package com.cybetor.models.chat;

import com.cybetor.models.requests.BaseRequest;

public class MessagesHistoryRequest extends BaseRequest {
    String staffSenderId;

    String staffReceiverId;

    public MessagesHistoryRequest(String salonId, String staffSenderId, String staffReceiverId) {
        super(salonId);
        this.staffSenderId = staffSenderId;
        this.staffReceiverId = staffReceiverId;
    }

    public MessagesHistoryRequest(String salonId, String staffSenderId) {
        super(salonId);
        this.staffSenderId = staffSenderId;
    }
}
