package com.fenvarix.ui.screens.owner.alerts;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cybetor.base.BaseRecycledAdapter;
import com.cybetor.base.BaseRecycledHolder;
import com.cybetor.models.alerts.Alert;
import com.fenvarix.R;

/** Rows of sent alerts: the message and when it was sent. */
public class AlertAdapter extends BaseRecycledAdapter<Alert, AlertAdapter.AlertHolder> {

    @Override
    public BaseRecycledHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AlertHolder(inflate(R.layout.item_alert, parent));
    }

    static class AlertHolder extends BaseRecycledHolder<Alert> {

        TextView mMessage = bindText(R.id.text_alert_message);
        TextView mSentOn = bindText(R.id.text_alert_sent_on);

        AlertHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bind(Alert alert) {
            mMessage.setText(alert.message);
            mSentOn.setText(alert.sentOn);
        }
    }
}
