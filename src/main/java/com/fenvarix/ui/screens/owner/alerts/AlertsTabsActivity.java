package com.fenvarix.ui.screens.owner.alerts;

import android.os.Bundle;

import com.cybetor.base.BaseTabsActivity;
import com.cybetor.models.alerts.Alert;
import com.cybetor.models.requests.BaseRequest;
import com.cybetor.network.RequestManager;
import com.cybetor.ui.managers.UserManager;
import com.fenvarix.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The owner's alerts in two tabs, to clients and to staff: each lists the alerts already sent to
 * them and has a box to send another. The history is loaded once for both tabs and again after
 * each alert sent.
 */
public class AlertsTabsActivity extends BaseTabsActivity {

    List<Alert> alerts = new ArrayList<>();
    final AlertsFragment[] fragments = {AlertsFragment.newInstance(Alert.CLIENT), AlertsFragment.newInstance(Alert.STAFF)};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alerts_tabs);
        setToolBarTabLayout(R.id.toolbarReports, R.id.tabsReports, R.id.viewPagerReports);
        setTitle(R.string.alerts);
        showBackArrow();
        setAdapter(Arrays.asList(new TabHolder(fragments[0], getString(R.string.clients)),
                new TabHolder(fragments[1], getString(R.string.staff))));
        loadAlerts();
    }

    /** On a false status the server message is shown and the lists stay as they are. */
    void loadAlerts() {
        new RequestManager(this).getOwnerAlerts(new BaseRequest(UserManager.getMySalon().salonId), response -> {
            alerts = response.alerts;
            for (AlertsFragment fragment : fragments) {
                fragment.showAlerts();
            }
        });
    }
}
