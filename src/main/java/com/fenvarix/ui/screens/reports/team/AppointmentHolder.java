/*
 * Holds the views of one appointment row in the team reports list, looked up once by id in the
 * constructor so AppointmentsAdapter can fill them on each bind.
 */
package com.fenvarix.ui.screens.reports.team;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cybetor.base.BaseRecycledHolder;
import com.fenvarix.R;

public class AppointmentHolder extends BaseRecycledHolder {

    TextView appointmentName, appointmentDate, appointmentService, textAppointmentTime;
    ImageView imageViewReplyStatus;

    public AppointmentHolder(View itemView) {
        super(itemView);
        appointmentName = bindText(R.id.textAppointmentName);
        appointmentDate = bindText(R.id.textAppointmentDate);
        appointmentService = bindText(R.id.appointmentService);
        textAppointmentTime = bindText(R.id.textAppointmentTime);
        imageViewReplyStatus = bindImage(R.id.imageViewReplyStatus);
    }
}
