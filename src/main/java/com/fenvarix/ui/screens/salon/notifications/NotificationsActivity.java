/*
 * Lists the salon's notifications with search, reload and a live read-state update.
 * getNotifications fetches the list for the current salon and closes the screen when it is empty.
 * Otherwise it stores the list, builds the adapter and attaches a search filter over that list.
 * Tapping a row opens NotificationDetailActivity, which broadcasts ACTION_MSG_READ once the server
 * marks the item read. The receiver registered in onCreate and removed in onDestroy passes that
 * notification to the adapter, so the row is redrawn as read.
 */
package com.fenvarix.ui.screens.salon.notifications;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.cybetor.base.BaseListAdapter;
import com.cybetor.base.BaseListSearchActivity;
import com.cybetor.models.notifications.Notification;
import com.cybetor.models.reports.OnResponse;
import com.cybetor.models.requests.BaseRequest;
import com.cybetor.network.RequestManager;
import com.cybetor.ui.managers.UserManager;
import com.fenvarix.R;

import java.util.List;

public class NotificationsActivity extends BaseListSearchActivity {

    /**
     * Broadcast action shared with NotificationDetailActivity; the sender and this receiver must
     * use the same string.
     */
    public static String ACTION_MSG_READ = "com.fenvarix.maneattractionteam_msg_read";
    /**
     * The list the adapter currently shows; search results replace it, so row positions in
     * onItemClick index into this list.
     */
    List<Notification> notifications;

    OnNotificationRead onNotificationRead;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notifications);
        showBackArrow();
        setTitle(getIntent().getStringExtra("activityTitle"));

        getNotifications();

        onNotificationRead =new OnNotificationRead();
        registerReceiver(onNotificationRead, ACTION_MSG_READ);
        setEnableReloadMenu(true);
    }

    @Override
    protected void reload() {
        getNotifications();
    }

    @Override
    protected int getListViewId() {
        return R.id.listViewNotifications;
    }

    @Override
    protected BaseListAdapter newAdapter() {
        return new NotificationsAdapter(notifications);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(onNotificationRead);
    }

    @Override
    protected void onItemClick(int position, Object selectedObject) {
        Notification notification = notifications.get(position);
        NotificationDetailActivity.navigate(this, notification);
    }

    private void getNotifications() {
        BaseRequest request = new BaseRequest(UserManager.getMySalon().salonId);
        RequestManager requestManager = new RequestManager(this);
        requestManager.getNotifications(request, new OnResponse<List<Notification>>() {
            @Override
            public void onResponse(List<Notification> response) {
                // An empty result closes the screen instead of showing an empty list.
                if (response.size() == 0) {
                    NotificationsActivity.this.finish();
                } else {
                    // The list must be stored before setUpSearch runs, because the filter is built
                    // over the notifications field.
                    setAdapter(response);
                    setUpSearch();
                }
            }

        });
    }

    private void setUpSearch(){
        // The filter keeps the full list it was given, so each search runs over all fetched
        // notifications while the field is swapped for the matches.
        setUpSearchView(new NotificationSearchFilter(notifications) {
            @Override
            public void publishResults(List<Notification> filteredValues) {
                NotificationsActivity.this.setAdapter(filteredValues);
            }

            @Override
            public void onQueryTextSubmit() {
                hideKeyboard(searchView);
            }
        });
    }


    private void setAdapter(List<Notification> notifications){
        this.notifications = notifications;
        setAdapter();
    }

    private void notifyAdapter(Notification notification){
        NotificationsAdapter adapter = (NotificationsAdapter) getAdapter();
        adapter.updateAndNotify(notification);
    }

    class OnNotificationRead extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // The notification comes from the extra keyed by the class's simple name, as sent
                // by NotificationDetailActivity; any exception here is only logged.
                Notification notification = intent.getParcelableExtra(Notification.class.getSimpleName());
                notifyAdapter(notification);
            }catch (Exception e){
                e.printStackTrace();
            }
        }


    }


}
