/*
 * Shows a staff member's salon appointments as a seven-day strip plus a list, with a spinner to
 * switch staff. onCreateView reads the stored stylist JSON into the spinner and builds seven dates
 * starting today, with today selected. It then binds the list to the static appointments list.
 * Choosing a staff member, tapping a day or calling loadAppointments starts GetMyApptList, which
 * fetches JSON for staffId, the selected date and the isDateSpec flag, rebuilds appointments and
 * rebinds the list through refresh. The static appDateLayout lets the calendar menu action show or
 * hide the date strip.
 */
package com.fenvarix.appt;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.cybetor.models.appointments.legacy.ApptObj;
import com.cybetor.utils.Globals;
import com.fenvarix.R;
import com.fenvarix.ServerMethod;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
@Deprecated
public class Appointments extends Fragment {
	Context ctx;
	GridView gridView;
	CalGridAdapter gridadapter;
	/**
	 * Static, so it outlives the instance; onDestroyView clears it only when it still points at
	 * this fragment's view.
	 */
	public static LinearLayout appDateLayout;
	ListView list;
	ApptAdapter adapter;
	TextView mYear;
	/**
	 * Holds the selected day as yyyy-MM-dd, which is sent with each request; it starts as today.
	 */
	String mSelectDateAppt = "";
	LinearLayout weekdayLayout;
	ArrayList<ApptObj> days;
	/**
	 * Static and shared by every instance. Only GetMyApptList fills it, and it clears the list
	 * before each reload.
	 */
	public static ArrayList<ApptObj> appointments = new ArrayList<ApptObj>();
	ArrayList<ApptObj> dayAppointments = new ArrayList<ApptObj>();
	ArrayAdapter<String> dataAdapter;
	ArrayList<HashMap<String, String>> stylistList;
	ArrayList<String> staffNames;
	RelativeLayout _spinnerLayout;
	Spinner staffList;
	String staffId;
	boolean checkApptList;
	/**
	 * Index of the stored staff_id in the stylist array; it stays 0 when no entry matches.
	 */
	int staffDefaultSelectPos;
	/**
	 * False until a day is tapped, so the first loads are treated as week-wide; nothing here sets
	 * it back to false.
	 */
	boolean isDateSpec = false;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		this.ctx = context;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.apptlist, container, false);
		weekdayLayout = (LinearLayout) rootView.findViewById(R.id.ll_week);
		appDateLayout = (LinearLayout) rootView.findViewById(R.id.apptDateLayout);
		_spinnerLayout = (RelativeLayout) rootView.findViewById(R.id.spinner_layout);
		staffList = (Spinner) rootView.findViewById(R.id.spinnervalues);
		stylistList = new ArrayList<HashMap<String, String>>();
		staffNames = new ArrayList<String>();
		// The stored staff_id is the default, and the spinner later overwrites staffId with the
		// chosen stylist's id.
		staffId = Globals.loadPreferences(ctx, "staff_id");
		String stylistData = Globals.loadPreferences(ctx, "stylistdata");
		// Malformed JSON or a missing key stops parsing at that entry. Entries read before it
		// stay, and the printed stack trace is the only sign of the failure.
		try {
			JSONArray stylistArray = new JSONArray(stylistData);
			for (int i = 0; i < stylistArray.length(); i++) {
				JSONObject itemObj = stylistArray.getJSONObject(i);
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("staff_id", itemObj.getString("staff_id"));
				map.put("name", itemObj.getString("name"));
				map.put("designation", itemObj.getString("designation"));
				if (staffId.equals(itemObj.getString("staff_id"))) {
					staffDefaultSelectPos = i;
				}
				staffNames.add(itemObj.getString("name"));
				stylistList.add(map);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// The spinner row is made visible only when at least one stylist was read.
		if (stylistList.size() > 0) {
			_spinnerLayout.setVisibility(View.VISIBLE);
		}
		dataAdapter = new ArrayAdapter<String>(ctx, R.layout.spinner_item, staffNames);
		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		staffList.setAdapter(dataAdapter);
		staffList.setSelection(staffDefaultSelectPos);

		mYear = (TextView) rootView.findViewById(R.id.year);
		days = new ArrayList<ApptObj>();
		Calendar cal = GregorianCalendar.getInstance();
		cal.setTime(new Date());
		// Build the seven days starting today
		for (int i = 0; i < 7; i++) {

			// Assumes the weekday layout has at least seven TextView children, one per day.
			TextView textView = (TextView) weekdayLayout.getChildAt(i);
			final Date daysBeforeDate = cal.getTime();
			final SimpleDateFormat sdf = new SimpleDateFormat("EEE MMM dd, yyyy");
			final String currentDateandTime = sdf.format(daysBeforeDate);
			final ApptObj obj = new ApptObj();
			obj.setAppointmentdate(currentDateandTime);
			if (i == 0) {
				obj.setSelectedDate(true);
			} else {
				obj.setSelectedDate(false);
			}
			days.add(obj);
			// The date pattern splits on spaces into four parts, and the header cell shows the
			// first one, the weekday, upper-cased.
			textView.setText(currentDateandTime.split(" ")[0].toUpperCase());
			// Adding to DAY_OF_YEAR rolls over month and year ends.
			cal.add(Calendar.DAY_OF_YEAR, 1);
		}

		// Today's date is converted from the display pattern to the request pattern, and the
		// month-and-year label is derived from that result.
		mSelectDateAppt = Globals.formateDateFromstring("EEE MMM dd, yyyy", "yyyy-MM-dd",
				days.get(0).getAppointmentdate());

		mYear.setText(Globals.formateDateFromstring("yyyy-MM-dd", "MMM yyyy",
				mSelectDateAppt));

		gridView = (GridView) rootView.findViewById(R.id.apptGridDays);
		addGridViewProperties();
		gridadapter = new CalGridAdapter(ctx);
		gridView.setAdapter(gridadapter);

		Globals.Log(days.toString());
		list = (ListView) rootView.findViewById(R.id.list);

		// Binds whatever the static list already holds, so a recreated fragment shows the last
		// loaded appointments before any fetch returns.
		refresh(appointments);

		staffList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes stylistList because staffNames was filled in the same
				// order.
				staffId = stylistList.get(position).get("staff_id");
				new GetMyApptList().execute();

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		// When stylists exist, the load is left to the spinner's selection callback. Without them,
		// the fetch starts here using the stored staff_id.
		if (stylistList.size() == 0) {
			new GetMyApptList().execute();
		}
		setHasOptionsMenu(true);
		return rootView;
	}

	/**
	 * Public entry point to reload with the current staff and date.
	 */
	public void loadAppointments() {
		new GetMyApptList().execute();
	}

	@Override
	public void onDestroyView() {
		View root = getView();
		// Clears the static reference only if it is still this fragment's view, so a newer
		// instance's layout is not dropped.
		if (root != null && appDateLayout == root.findViewById(R.id.apptDateLayout)) {
			appDateLayout = null;
		}
		super.onDestroyView();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

		// Inflate the menu; this adds items to the action bar if it is present.
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.menu_appointments, menu);

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here.
		switch (item.getItemId()) {

		case R.id.action_calendar:
			// Depends on onCreateView having run, since that is where appDateLayout is set.
			if (appDateLayout.getVisibility() == View.VISIBLE) {
				appDateLayout.setVisibility(View.GONE);
			} else {
				appDateLayout.setVisibility(View.VISIBLE);
			}
			break;
		}

		return super.onOptionsItemSelected(item);
	}

	/****** GridView Calendar **/

	class CalGridAdapter extends BaseAdapter {
		LayoutInflater li;
		TextView item;

		CalGridAdapter(Context c) {
			li = LayoutInflater.from(c);
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Each call inflates a fresh view, so an unselected day never carries an old highlight
			// and needs no background reset.
			final View view = li.inflate(R.layout.item_calendar, null);
			item = (TextView) view.findViewById(R.id.tv_calendar);
			// The display date splits into weekday, month, day with a trailing comma, and year.
			// The third part, with the comma removed, is the day of month shown.
			final String[] dts = days.get(position).getAppointmentdate().split(" ");
			item.setText(dts[2].replace(",", ""));
			if (days.get(position).getSelectedDate()) {
				item.setBackgroundResource(R.drawable.circle_message);
				item.setTextColor(Color.BLACK);
			} else {
				item.setTextColor(Color.WHITE);
			}
			return view;
		}

		@Override
		public int getCount() {
			return days.size();
		}

	}

	private void addGridViewProperties() {
		// Seven columns put the seven days on a single row.
		gridView.setNumColumns(7);
		gridView.setGravity(Gravity.CENTER_VERTICAL);
		gridView.setVerticalSpacing(1);
		gridView.setHorizontalSpacing(1);
		// *** GridView Item Click Listener ***//

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				mSelectDateAppt = Globals.formateDateFromstring("EEE MMM dd, yyyy", "yyyy-MM-dd",
						days.get(position).getAppointmentdate());
				mYear.setText(Globals.formateDateFromstring("yyyy-MM-dd", "MMM yyyy",
						mSelectDateAppt));
				// Only the tapped day ends up marked as selected.
				for (int a = 0; a < days.size(); a++) {
					if (a == position) {
						days.get(a).setSelectedDate(true);

					} else {
						days.get(a).setSelectedDate(false);
					}
					Globals.Log("" + days.get(a).getSelectedDate());
				}
				gridadapter.notifyDataSetChanged();
				// From here on, every request carries the flag for a single selected day.
				isDateSpec = true;
				new GetMyApptList().execute();

			}

		});

	}

	/**
	 * Reformats a yyyy-MM value into the full month name and year.
	 */
	String swipeDate(String date) {
		return Globals.formateDateFromstring("yyyy-MM", "MMMM yyyy", date);
	}

	class GetMyApptList extends AsyncTask<Void, Integer, String> {
		ProgressDialog pd;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = Globals.createProgressDialog(ctx);
			pd.show();
		}

		@Override
		protected String doInBackground(Void... params) {

			// Runs off the main thread. staffId is appended to the list endpoint, and the selected
			// date and isDateSpec are passed along as they stand when the task runs.
			String res = ServerMethod.getApptList(Globals.STAFF_APPT_LIST + staffId, Globals.SALON_ID + "",
					mSelectDateAppt, isDateSpec);
			return res;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// The dialog is dismissed before parsing, so it closes on both success and error.
			pd.cancel();

			try {
				JSONObject jObj = new JSONObject(result);
				// Only checks that a status key exists; a missing one throws and leads to the
				// error alert.
				jObj.getString("status");

				JSONArray jArray = jObj.getJSONArray("Appointments");

				// An empty array still clears and rebinds, so rows from the previous staff member
				// or day disappear. The alert wording depends on whether a day was picked.
				if (jArray.length() == 0) {
					appointments.clear();
					refresh(appointments);
					if (isDateSpec)
						Globals.showAlert(ctx, Globals.appName(), "No Appointments Found on " + mSelectDateAppt);
					else
						Globals.showAlert(ctx, Globals.appName(), "No Appointments Found on this week");
				} else {
					appointments.clear();
					// Every listed key must be present in each entry. One missing key throws,
					// skips the rebind and shows the error alert.
					for (int i = 0; i < jArray.length(); i++) {
						ApptObj ao = new ApptObj();

						ao.setAppointmentdate(jArray.getJSONObject(i).getString("appointmentdate"));
						ao.setClientid(jArray.getJSONObject(i).getString("clientid"));
						ao.setSlcid(jArray.getJSONObject(i).getString("slc_id"));
						ao.setEmpname(jArray.getJSONObject(i).getString("iempname"));
						ao.setName(jArray.getJSONObject(i).getString("name"));
						ao.setService(jArray.getJSONObject(i).getString("service"));
						// The "&nbsp;" entity becomes a space so ApptAdapter can match "Not
						// Coming".
						ao.setReply_status(jArray.getJSONObject(i).getString("reply_status")
								.replace("&nbsp;", " "));
						ao.setAppt_status(jArray.getJSONObject(i).getString("appt_status"));
						ao.setAp_id(jArray.getJSONObject(i).getString("ap_id"));
						ao.setApd_id(jArray.getJSONObject(i).getString("apd_id"));
						ao.setLogin_email(jArray.getJSONObject(i).getString("login_email"));
						ao.setService_id(jArray.getJSONObject(i).getString("service_id"));
						appointments.add(ao);
					}
					refresh(appointments);
				}

			} catch (JSONException e) {
				e.printStackTrace();
				Globals.showAlert(ctx, "Error", "Please try again later");
			}

		}

	}

	/**
	 * Builds a new adapter over the given list on every call instead of notifying the existing
	 * one.
	 */
	private void refresh(ArrayList<ApptObj> appointments) {
		adapter = new ApptAdapter(ctx, appointments);
		list.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}
}
