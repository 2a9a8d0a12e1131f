/*
 * Holds one appointment row and looks up its name, date, service, time and reply-status views
 * once, so that AppointmentsAdapter can set them when binding.
 */
package com.fenvarix.ui.screens.appointments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cybetor.base.BaseRecycledHolder;
import com.fenvarix.R;

public class AppointmentHolder extends BaseRecycledHolder{
    TextView appointmentName;
    TextView appointmentDate;
    TextView appointmentService;
    TextView textAppointmentTime;
	ImageView imageViewReplyStatus;

	public AppointmentHolder(View itemView) {
		super(itemView);
	      appointmentName = bindText(R.id.textAppointmentName);
	      appointmentDate=bindText(R.id.textAppointmentDate);
	      appointmentService=bindText(R.id.appointmentService);
	      textAppointmentTime=bindText(R.id.textAppointmentTime);
	    // Shows the reply status that the adapter picks: coming, not coming or blank.
	    imageViewReplyStatus=bindImage(R.id.imageViewReplyStatus);
	}

}
