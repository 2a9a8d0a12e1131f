/*
 * Holds the views of one notification list row: the message text, the date text and an image that
 * NotificationsAdapter switches between read and unread icons.
 */
package com.fenvarix.ui.screens.salon.notifications;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cybetor.base.BaseListHolder;
import com.fenvarix.R;

public class NotificationHolder extends BaseListHolder {

    TextView textMessage = bindText(R.id.textMessage);
    TextView textDate = bindText(R.id.textDate);
    ImageView mNotificationStatus = bindImage(R.id.image_notification_status);
    public NotificationHolder(View itemView) {
        super(itemView);
    }
}
