/*
 * Fills appointment rows of the team reports list: name and service are copied into
 * AppointmentHolder, the reply state picks a status icon, and the date-time string is split into a
 * reformatted date and a time.
 */
package com.fenvarix.ui.screens.reports.team;

import android.view.ViewGroup;

import com.cybetor.base.BaseRecycledAdapter;
import com.cybetor.base.BaseRecycledHolder;
import com.cybetor.models.reports.Appointment;
import com.cybetor.utils.Globals;
import com.fenvarix.R;

public class AppointmentsAdapter extends BaseRecycledAdapter<Appointment, AppointmentHolder> {

    @Override
    public BaseRecycledHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new AppointmentHolder(inflate(R.layout.fragment_team_base_reports_apointment_item, viewGroup));
    }

    @Override
    protected void onBindHolder(AppointmentHolder appointmentHolder, Appointment appointment, int position) {
        appointmentHolder.appointmentName.setText(appointment.getName());
        appointmentHolder.appointmentService.setText(appointment.getService());

        // Coming is checked first, so it wins if both flags are set; with neither set a blank
        // image is shown.
        if (appointment.isComing()) {
            appointmentHolder.imageViewReplyStatus.setImageResource(R.drawable.coming);
        } else if (appointment.isNotComing()) {
            appointmentHolder.imageViewReplyStatus.setImageResource(R.drawable.notcoming);
        } else {
            appointmentHolder.imageViewReplyStatus.setImageResource(R.drawable.empty_img);
        }
        // Needs at least three space-separated tokens: a date in MM-dd-yyyy, reformatted to "yyyy,
        // MMM dd", then two tokens rejoined with a space as the time.
        String[] apptDate = appointment.getAppointmentdate().split(" ");
        appointmentHolder.appointmentDate.setText(Globals.formateDateFromstring("MM-dd-yyyy", "yyyy, MMM dd", apptDate[0].trim()));
        appointmentHolder.textAppointmentTime.setText(String.valueOf(apptDate[1] + " " + apptDate[2]));
    }
}
