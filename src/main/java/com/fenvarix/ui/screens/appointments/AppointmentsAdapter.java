/*
 * Shows date headers and appointments in one shared item list. Each item's getItemType picks the
 * view type, and onCreateViewHolder inflates the matching holder. onBindHolder then fills that
 * holder by checking the item's class and casting the holder to fit.
 */
package com.fenvarix.ui.screens.appointments;

import android.view.ViewGroup;

import com.cybetor.base.BaseRecycledAdapter;
import com.cybetor.base.BaseRecycledHolder;
import com.cybetor.models.reports.Appointment;
import com.cybetor.utils.Globals;
import com.cybetor.utils.Item;
import com.cybetor.utils.TimeUtils;
import com.fenvarix.R;

public class AppointmentsAdapter extends BaseRecycledAdapter<Item, BaseRecycledHolder>{
	
	@Override
	public BaseRecycledHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		BaseRecycledHolder baseRecycledHolder = null;
		// Only DATE and APPOINTMENT create a holder; any other view type returns null.
		switch (viewType) {
		case Item.DATE:
			baseRecycledHolder = new AppointmentDateHolder(inflate(R.layout.fragment_appointments_item_header, parent));
			break;
		case Item.APPOINTMENT:
			baseRecycledHolder = new AppointmentHolder(inflate(R.layout.fragment_team_base_reports_apointment_item, parent));
			break;
		}
		return baseRecycledHolder;
	}
	
	@Override
	protected void onBindHolder(BaseRecycledHolder holder, Item item, int position) {
		// The holder casts depend on FormattedDate items reporting Item.DATE and Appointment items
		// reporting Item.APPOINTMENT.
		if(item instanceof TimeUtils.FormattedDate) {
			TimeUtils.FormattedDate date = (TimeUtils.FormattedDate) item;
			((AppointmentDateHolder)holder).textViewHeader.setText(date.dayName + " " +"("+ date.month + " " + date.day+")");
		} else if(item instanceof Appointment) {
			Appointment appointmentData = (Appointment) item;
			AppointmentHolder appointmentHolder = (AppointmentHolder) holder;
			appointmentHolder.appointmentName.setText(appointmentData.getName());
			appointmentHolder.appointmentService.setText(appointmentData.getService());

			if(appointmentData.isComing()) {
				appointmentHolder.imageViewReplyStatus.setImageResource(R.drawable.coming);
			} else if (appointmentData.isNotComing()) {
				appointmentHolder.imageViewReplyStatus.setImageResource(R.drawable.notcoming);
			} else {
                appointmentHolder.imageViewReplyStatus.setImageResource(R.drawable.empty_img);
            }
			// Expects at least three space-separated parts, with the date first and the time in
			// the next two; fewer parts throw ArrayIndexOutOfBoundsException below.
			String[] apptDate = appointmentData.getAppointmentdate().split(" ");
			String todaysFormattedDate = Globals.formateDateFromstring("MM-dd-yyyy", "MM-dd-yyyy", apptDate[0].trim());
			
			appointmentHolder.appointmentDate.setText(todaysFormattedDate);
			
			appointmentHolder.textAppointmentTime.setText(String.valueOf(apptDate[1]+" "+apptDate[2]));
		}
	}
	
	@Override
	public int getItemViewType(int position) {
		return getItems().get(position).getItemType();
	}
}
