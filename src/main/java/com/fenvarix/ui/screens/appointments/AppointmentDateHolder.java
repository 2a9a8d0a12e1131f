/*
 * Holds a date header row and keeps its header text view, which AppointmentsAdapter fills in.
 */
package com.fenvarix.ui.screens.appointments;

import android.view.View;
import android.widget.TextView;

import com.cybetor.base.BaseRecycledHolder;
import com.cybetor.utils.TimeUtils;
import com.fenvarix.R;

public class AppointmentDateHolder extends BaseRecycledHolder<TimeUtils.FormattedDate>{
	public TextView textViewHeader;
	
	public AppointmentDateHolder(View view) {
		super(view);
		textViewHeader = bindText(R.id.textViewHeader);
	}

}
