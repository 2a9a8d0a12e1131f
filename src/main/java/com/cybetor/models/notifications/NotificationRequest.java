/*
 * Request body naming one message id; the salon id goes to the BaseRequest constructor.
 */
package com.cybetor.models.notifications;

import com.cybetor.models.requests.BaseRequest;

public class NotificationRequest extends BaseRequest {
    String message_id;

    public NotificationRequest(String salonId, String messageId) {
        super(salonId);
        this.message_id = messageId;
    }
}
