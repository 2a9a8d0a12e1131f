/*
 * Binds notifications into list rows through NotificationHolder, showing each one's message and
 * send date.
 */
package com.fenvarix.ui.screens.salon.notifications;

import android.graphics.Typeface;
import android.view.View;

import com.cybetor.base.BaseListAdapter;
import com.cybetor.models.notifications.Notification;
import com.fenvarix.R;

import java.util.List;

public class NotificationsAdapter extends BaseListAdapter<Notification, NotificationHolder> {


    public NotificationsAdapter(List<Notification> items) {
        super(items);
    }

    @Override
    protected NotificationHolder onCreateViewHolder(int viewType) {
        final View view = inflate(R.layout.activity_notifications_item);
        return new NotificationHolder(view);
    }

    @Override
    protected void onBindViewHolder(NotificationHolder holder, int position, Notification item) {
        // An unread notification gets a bold message and the unread icon; a read one gets normal
        // weight and the read icon. Each branch sets both the typeface and the icon, so no style
        // from an earlier binding of the same holder is left behind.
        if (item.isRead()){
            holder.textMessage.setTypeface(Typeface.DEFAULT);
            holder.mNotificationStatus.setImageResource(R.drawable.ic_notification_read);
        }else {
            holder.textMessage.setTypeface(Typeface.DEFAULT_BOLD);
            holder.mNotificationStatus.setImageResource(R.drawable.ic_notification_unread);
        }
        holder.textMessage.setText(item.getMessage());
        holder.textDate.setText(item.getSentOn());
    }
}
