/*
 * Response holding the notification list under "notifications". The list starts empty, so
 * getNotifications returns an empty list rather than null when that key is absent.
 */
package com.cybetor.models.notifications;

import com.cybetor.models.BaseResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class NotificationsResponse extends BaseResponse {

    @Expose
    @SerializedName("notifications")
    public List<Notification> notifications = new ArrayList<>();

    public List<Notification> getNotifications() {
        return notifications;
    }
}
