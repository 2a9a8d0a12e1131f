/*
 * Shows the entries of the static presc_list in a list view, one row per entry, with guest,
 * created date and stylist. Nothing in this file adds to that public static list, so its rows come
 * from whatever code has written to it. The adapter reads the list directly on every count and row
 * call. Changes therefore appear only when the list view asks for its rows again.
 */
package com.fenvarix.prescription;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvarix.BaseActivity;
import com.fenvarix.R;

import java.util.ArrayList;

public class Client_Prescriptions extends BaseActivity {
Context ctx;
ListView mListView;
/**
 * A single list shared by every instance of this screen and reachable from any class, so it keeps
 * its contents after the activity is closed.
 */
public static ArrayList<PrescObj> presc_list=new ArrayList<PrescObj>();
PrescsAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ctx=this;
		setActionBarTitle("Prescriptions");
		
		mListView=(ListView) findViewById(R.id.presc_list);
		adapter=new PrescsAdapter(ctx);
		mListView.setAdapter(adapter);
		
	}

	@Override
	protected int getLayoutResource() {
		return R.layout.client_prescriptionslist;
	}

	
	class PrescsAdapter extends BaseAdapter
	{
		Context ct;
		LayoutInflater li;
		TextView mGuest,mDate,mStylist;
		public PrescsAdapter(Context c)
		{
			this.ct=c;
		}
		@Override
		public int getCount() {
			// The row count follows the static list's current size. If the list shrinks while rows
			// are being drawn, getView can be asked for a position that no longer exists.
			return presc_list.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position number itself rather than the PrescObj at that position.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int pos, View convertView, ViewGroup parent) {
			// A fresh row is inflated on every call and convertView is never reused. Because
			// mGuest, mDate and mStylist are overwritten on each call, they only point at the last
			// row built.
			li=(LayoutInflater)ct.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View v=li.inflate(R.layout.client_presc_item, null);
			mGuest=(TextView) v.findViewById(R.id.guest);
			mDate=(TextView) v.findViewById(R.id.date);
			mStylist=(TextView) v.findViewById(R.id.stylist);
			
			mGuest.setText(presc_list.get(pos).getGuest());
			mDate.setText(presc_list.get(pos).getCreated());
			mStylist.setText(presc_list.get(pos).getStylist());
			
			return v;
		}
		
	}

}
