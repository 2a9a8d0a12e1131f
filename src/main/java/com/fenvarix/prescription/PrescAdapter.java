/*
 * Binds a list of ApptObj appointments to rows that show name, service, a reformatted date, the
 * time and a coloured email flag. Rows are recycled through convertView, so every field is set
 * again on each call. The date string is split on spaces to get the date, time and am/pm parts.
 * The send and prescription tap listeners are attached on every bind.
 */
package com.fenvarix.prescription;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cybetor.models.appointments.legacy.ApptObj;
import com.cybetor.utils.Globals;
import com.fenvarix.R;
import com.fenvarix.cache.ImageLoader;

import java.util.ArrayList;

public class PrescAdapter extends BaseAdapter {
	/**
	 * Static, so it is shared by all instances and replaced by each new adapter's constructor.
	 */
	private static LayoutInflater inflater=null;
	ArrayList<ApptObj> prodList;
	ImageLoader imageloader;
	private Context activity;
	
	int isShipping;
	public PrescAdapter(Context context, ArrayList<ApptObj> list) {
		activity = context;
		this.prodList = list;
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
		// A recycled row still holds the previous item's values, which is why the time is cleared
		// below before it is parsed again.
		if(convertView == null){
			vi = inflater.inflate(R.layout.newprescription_listitem, null);

		}
		TextView name = (TextView) vi.findViewById(R.id.appt_name);
		TextView apptdate = (TextView) vi.findViewById(R.id.appt_date);
		TextView appttime = (TextView) vi.findViewById(R.id.appt_time);
		TextView mSend=(TextView) vi.findViewById(R.id.send_message);
		TextView mPrescriptions=(TextView) vi.findViewById(R.id.presc_data);
		TextView apptservice = (TextView) vi.findViewById(R.id.service);
		

		
		// Any casing of "Yes" shows green and anything else shows red, while the raw value is
		// shown in both cases. A null value would throw here, because equalsIgnoreCase is called
		// on it.
		if(prodList.get(position).getEmailYes_No().equalsIgnoreCase("Yes"))
		{
			mSend.setTextColor(Color.GREEN);
			mSend.setText("Email : "+prodList.get(position).getEmailYes_No());
		}
		else{
		mSend.setTextColor(Color.RED);
		mSend.setText("Email : "+prodList.get(position).getEmailYes_No());
		}
		
		name.setText(prodList.get(position).getName());
		appttime.setText("");
		apptservice.setText(prodList.get(position).getService());
		
		try{
			String appointmentDate=prodList.get(position).getAppointmentdate();
			// expected form: "<date> <time> <am/pm>"
			String[] dateParts=appointmentDate.split(" ");
			// Only the first space-separated part is passed on with the source pattern MM-dd-yyyy
			// and the target pattern yyyy, MMM dd. Parts are split on single spaces, so a doubled
			// space yields an empty part.
			apptdate.setText(Globals.formateDateFromstring("MM-dd-yyyy", "yyyy, MMM dd", dateParts[0].trim()));
			// With fewer than three parts this throws, which leaves the time text empty.
			appttime.setText(dateParts[1]+" "+dateParts[2]);
		
		}catch (Exception e) {
			e.printStackTrace();
		}
		mSend.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
		
		mPrescriptions.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
		
		return vi;
	}
}
