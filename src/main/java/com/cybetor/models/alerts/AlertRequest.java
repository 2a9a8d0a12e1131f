/*
 * Request body for sending an alert: the base request is built from a salon id, and this class
 * adds message text and a module id.
 */
package com.cybetor.models.alerts;

import com.cybetor.models.requests.BaseRequest;

public class AlertRequest extends BaseRequest {

    String toSendMessage;

    /**
     * Stays null unless setModuleId is called.
     */
    String module_id;
    
    public AlertRequest(String salon_id) {
        super(salon_id);
    }

    public void setToSendMessage(String toSendMessage) {
        this.toSendMessage = toSendMessage;
    }

    public void setModuleId(String module_id) {
        this.module_id = module_id;
    }
}
