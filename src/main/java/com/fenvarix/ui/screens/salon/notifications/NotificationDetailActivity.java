/*
 * Shows the full text and send time of one notification and, if it was unread, asks the server to
 * mark it read. navigate passes the notification as a parcelable extra keyed by its class's simple
 * name; onCreate reads it back, fills the two text views and calls markAsRead. When the server
 * confirms, the notification is flagged read locally and broadcast with
 * NotificationsActivity.ACTION_MSG_READ, so the list screen can refresh its row.
 */
package com.fenvarix.ui.screens.salon.notifications;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.cybetor.base.BaseActivity;
import com.cybetor.models.BaseResponse;
import com.cybetor.models.notifications.Notification;
import com.cybetor.models.notifications.NotificationRequest;
import com.cybetor.models.reports.OnResponse;
import com.cybetor.network.RequestManager;
import com.cybetor.ui.managers.UserManager;
import com.fenvarix.R;

public class NotificationDetailActivity extends BaseActivity{

    TextView textDetails;
    TextView mDate;

    public static void navigate(Activity activity, Notification notification){
        Intent starter = new Intent(activity, NotificationDetailActivity.class);
        starter.putExtra(Notification.class.getSimpleName(), notification);
        activity.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_detail);
        showBackArrow();
        setTitle(R.string.notification_detail);
        textDetails = bindText(R.id.textDetails);
        mDate = bindText(R.id.text_date);

        Notification notification = getIntent().getParcelableExtra(Notification.class.getSimpleName());
        // Without a notification extra there is nothing to show, so the screen closes at once; the
        // return keeps the code below from dereferencing null.
        if (notification == null){
            finish();
            return;
        }
        textDetails.setText(notification.getMessage());
        mDate.setText(notification.getSentOn());

        markAsRead(notification);
    }

    private void markAsRead(final Notification notification){
        // An already-read notification causes no request.
        if (!notification.isRead()){
            NotificationRequest request = new NotificationRequest(UserManager.getMySalon().salonId,
                    notification.getMessageId());
            RequestManager requestManager = new RequestManager(this);
            requestManager.markNotificationRead(request, new OnResponse<BaseResponse>() {
                @Override
                public void onResponse(BaseResponse response) {
                    // The broadcast is sent only after the server reports success, so the list
                    // marks a row read only once the server has recorded it.
                    if (response.status){
                        Intent intent = new Intent(NotificationsActivity.ACTION_MSG_READ);
                        notification.setAsRead();
                        intent.putExtra(Notification.class.getSimpleName(), notification);
                        sendBroadcast(intent);
                    }
                }

            });
        }
    }
}
