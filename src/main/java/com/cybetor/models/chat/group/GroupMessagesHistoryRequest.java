/*
 * Request for one group's message history, scoped by salon id through BaseRequest, plus the group
 * id.
 */
package com.cybetor.models.chat.group;

import com.cybetor.models.requests.BaseRequest;

public class GroupMessagesHistoryRequest extends BaseRequest {
    String group_id;

    public GroupMessagesHistoryRequest(String salon_id, String group_id) {
        super(salon_id);
        this.group_id = group_id;
    }
}
