package com.fenvarix.ui.screens.owner.alerts;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.cybetor.base.BaseRecycledFragment;
import com.cybetor.models.alerts.Alert;
import com.cybetor.models.alerts.AlertRequest;
import com.cybetor.network.RequestManager;
import com.cybetor.ui.managers.UserManager;
import com.fenvarix.R;

import java.util.ArrayList;
import java.util.List;

/**
 * One tab of AlertsTabsActivity: the alerts sent to clients (Alert.CLIENT) or to staff
 * (Alert.STAFF), and the box that sends a new one to them.
 */
public class AlertsFragment extends BaseRecycledFragment<Alert, AlertAdapter> {

    int type;
    EditText mMessage;

    static AlertsFragment newInstance(int type) {
        AlertsFragment fragment = new AlertsFragment();
        Bundle arguments = new Bundle();
        arguments.putInt("type", type);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    protected int onCreateViewId() {
        return R.layout.fragment_alerts;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        type = getArguments().getInt("type");
        mMessage = (EditText) view.findViewById(R.id.edit_alert_message);
        view.findViewById(R.id.button_send_alert).setOnClickListener(this);
        showAlerts();
    }

    /** Shows this tab's part of the activity's history; does nothing before the view exists. */
    void showAlerts() {
        if (view == null) return;
        List<Alert> list = new ArrayList<>();
        for (Alert alert : ((AlertsTabsActivity) activity).alerts) {
            if (alert.isStaffAlert() == (type == Alert.STAFF)) list.add(alert);
        }
        setAdapter(list, new LinearLayoutManager(getContext()));
    }

    /** The send button: an empty message is refused before anything is sent. */
    @Override
    public void onClick(View v) {
        String message = mMessage.getText().toString().trim();
        if (TextUtils.isEmpty(message)) {
            showAlert(getString(R.string.enter_alert_message));
            return;
        }
        activity.hideKeyboard(mMessage);
        AlertRequest request = new AlertRequest(UserManager.getMySalon().salonId);
        request.setToSendMessage(message);
        request.setModuleId(UserManager.getSpecialModuleId());
        new RequestManager(activity).sendAlert(type, request, response -> {
            if (response.status) {
                mMessage.setText("");
                showToast(response.message);
                ((AlertsTabsActivity) activity).loadAlerts();
            } else {
                showAlert(response.message);
            }
        });
    }

    @Override
    protected AlertAdapter newAdapter() {
        return new AlertAdapter();
    }

    @Override
    protected int getRecyclerViewId() {
        return R.id.recycler_view;
    }
}
