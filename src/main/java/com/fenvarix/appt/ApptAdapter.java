/*
 * Supplies the rows of the appointment list, one per ApptObj, showing the service, date, staff
 * name and an icon for the client's reply, and reuses recycled row views.
 */
package com.fenvarix.appt;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cybetor.models.appointments.legacy.ApptObj;
import com.fenvarix.R;
import com.fenvarix.cache.ImageLoader;

import java.util.ArrayList;

public class ApptAdapter extends BaseAdapter {

	private Context activity;
	/**
	 * Static, so every instance shares it, and each constructor replaces it with one built from
	 * its own context.
	 */
	private static LayoutInflater inflater = null;
	ImageLoader imageloader;
	ArrayList<ApptObj> prodList;
	int isShipping;

	public ApptAdapter(Context a, ArrayList<ApptObj> d) {
		activity = a;
		prodList = d;
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		return prodList.size();
	}

	public Object getItem(int position) {
		return prodList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		// Recycled rows are reused, and every field below is set on each call so no old values
		// remain.
		if (convertView == null)
			vi = inflater.inflate(R.layout.myappt_listitem, null);

		final ApptObj obj = prodList.get(position);

		TextView name = (TextView) vi.findViewById(R.id.appt_name);
		TextView apptdate = (TextView) vi.findViewById(R.id.appt_date);
		TextView appttime = (TextView) vi.findViewById(R.id.appt_time);
		TextView apptservice = (TextView) vi.findViewById(R.id.service);
		ImageView replystatus = (ImageView) vi.findViewById(R.id.replystatus);

		// Matching ignores case. "Not Coming" needs a normal space, which Appointments ensures by
		// replacing the HTML space entity. Any other value shows the empty image.
		if (obj.getReply_status().equalsIgnoreCase("Coming")) {
			replystatus.setImageResource(R.drawable.coming);
		} else if (obj.getReply_status().equalsIgnoreCase("Not Coming")) {
			replystatus.setImageResource(R.drawable.notcoming);
		} else {
			replystatus.setImageResource(R.drawable.empty_img);
		}

		name.setText(obj.getService());
		apptdate.setText(obj.getAppointmentdate());
		// No time is shown; the text is cleared so a recycled row keeps none.
		appttime.setText(null);
		apptservice.setText(obj.getEmpname());

		vi.setOnClickListener(new View.OnClickListener() {
			public void onClick(final View v) {
			}
		});

		return vi;
	}


}
