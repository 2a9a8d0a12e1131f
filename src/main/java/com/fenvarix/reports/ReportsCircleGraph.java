/*
 * Shows one staff member's service, retail and total revenue and three rounded percentage rings
 * (rebook, colour, retention) for a chosen date range, fetched from the server. onCreate builds a
 * staff spinner from the stylist JSON stored in preferences and a date-range spinner from
 * reportsArray, and a selection in either one starts a GetReports task. isWSRunning keeps the
 * listeners from starting a second task while one runs. When a task finishes, it compares the
 * staff id and range it sent with the current ones and fetches again if either changed, so the
 * screen settles on the latest selection.
 */
package com.fenvarix.reports;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.cybetor.ui.components.CircleProgressBar;
import com.cybetor.utils.Globals;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.fenvarix.BaseActivity;
import com.fenvarix.R;
import com.fenvarix.ServerMethod;
import com.fenvarix.guage.GaugeView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class ReportsCircleGraph extends BaseActivity {
    BarChart chart;
    private GaugeView mGaugeView;
    ArrayAdapter<String> dataAdapter;
    Spinner staffList;
    ArrayList<HashMap<String, String>> stylistList;
    ArrayList<String> staffNames;
    /**
     * Position of the signed-in staff member in the stylist list; stays 0 when no entry's staff_id
     * matches, so the first name is selected.
     */
    int staffDefaultSelectPos;
    LinearLayout sevice_retail,goal_layout;
    PieChart pieChartGuest;
    TextView  totalRev, retailRev, serviceRev,rebookPerc,colorPerc,retentionPerc;
    CircleProgressBar rebook,color,retention;
    int[] colors = new int[]{
            Color.rgb(255, 194, 0),
            Color.rgb(15, 147, 245),
            Color.rgb(108, 178, 62)};
    float[] percentData = new float[]{80, 60, 90};
    private final Random RAND = new Random();
    String staffId;
	Context ctx;
	Spinner  daysValues;
	RelativeLayout _spinnerLayout, _spinnerDaysLayout;
	ArrayAdapter<String> daysAdapter;
	/**
	 * Starts as "Today", the value reportsValues holds at the date spinner's initial position 0,
	 * so the first request matches what the spinner shows.
	 */
	String reportDays  = "Today";
	/**
	 * Parallel arrays: the spinner shows reportsArray, and the chosen position picks the same
	 * index of reportsValues to send, e.g. position 1, "Current Month", sends "Monthly".
	 */
	String reportsArray[] = {"Today","Current Month","Last Month","3 Months"}, reportsValues[] = {"Today", "Monthly", "lastMonth", "threeMonths"};
	/**
	 * Set in onPreExecute and cleared in onPostExecute, both on the main thread; the spinner
	 * listeners read it to skip starting a request while one runs.
	 */
	boolean isWSRunning = false;
    private final CountDownTimer mTimer = new CountDownTimer(30000, 1000) {
        @Override public void onTick(long millisUntilFinished) {
            mGaugeView.setTargetValue(RAND.nextInt(101));
        }

        @Override public void onFinish() {}
    };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActionBarTitle("CommissionReportsFragment");
		ctx = this;

		serviceRev = (TextView) this.findViewById(R.id.service_rev);
		retailRev = (TextView) this.findViewById(R.id.retail_rev);
		totalRev = (TextView) this.findViewById(R.id.total_rev);
        rebookPerc = (TextView) this.findViewById(R.id.rebook_percent);
        colorPerc = (TextView) this.findViewById(R.id.color_percent);
        retentionPerc = (TextView) this.findViewById(R.id.retention_percent);
		sevice_retail = (LinearLayout) this.findViewById(R.id.service_retail);
        rebook = (CircleProgressBar) this.findViewById(R.id.rebook);
        rebook.setColor(Color.rgb(255, 194, 0));
        color = (CircleProgressBar) this.findViewById(R.id.color);
        color.setColor(Color.rgb(15, 147, 245));
        retention = (CircleProgressBar) this.findViewById(R.id.retention);
        retention.setColor(Color.rgb(108, 178, 62));

		_spinnerLayout = (RelativeLayout) this.findViewById(R.id.spinner_layout);

		staffList = (Spinner) this.findViewById(R.id.spinnervalues);
		stylistList = new ArrayList<>();
		staffNames = new ArrayList<>();
		staffId = Globals.loadPreferences(ctx, "staff_id");
		String stylistData = Globals.loadPreferences(ctx, "stylistdata");

		// Each stored stylist needs staff_id, name and designation; a bad entry throws and ends
		// the loop, keeping the entries parsed before it.
		try {
			JSONArray stylistArray = new JSONArray(stylistData);
			for (int i = 0; i < stylistArray.length(); i++) {

				JSONObject itemObj = stylistArray.getJSONObject(i);

				HashMap<String, String> map = new HashMap<>();

				map.put("staff_id", itemObj.getString("staff_id"));
				map.put("name", itemObj.getString("name"));
				map.put("designation", itemObj.getString("designation"));

				if (staffId.equals(itemObj.getString("staff_id")))
					staffDefaultSelectPos = i;

				// Name and map are appended in the same pass, so spinner position i refers to
				// stylistList.get(i), which the staff listener relies on.
				staffNames.add(itemObj.getString("name"));
				stylistList.add(map);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// With no stylists parsed, the staff spinner layout keeps the visibility the layout file
		// gives it.
		if (stylistList.size() > 0)
			_spinnerLayout.setVisibility(View.VISIBLE);

		// Creating adapter for spinner
		dataAdapter = new ArrayAdapter<>(ctx, R.layout.spinner_item, staffNames);
		dataAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		staffList.setAdapter(dataAdapter);
		staffList.setSelection(staffDefaultSelectPos);

		_spinnerDaysLayout = (RelativeLayout) this.findViewById(R.id.spinner_days_layout);
		daysValues = (Spinner) this.findViewById(R.id.spinner_days_values);

		daysAdapter = new ArrayAdapter<>(ctx, R.layout.spinner_item, reportsArray);
		daysAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		daysValues.setAdapter(daysAdapter);

		daysValues.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int position, long arg3) {

				// A selection made while a request runs is only stored here; onPostExecute sees
				// the change and fetches again.
				reportDays = reportsValues[position];
				if (!isWSRunning)
					new GetReports().execute();
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

		staffList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int position, long arg3) {

				// Position maps into stylistList because that list was built in step with
				// staffNames, the adapter's data.
				staffId = stylistList.get(position).get("staff_id");
				if (!isWSRunning)
					new GetReports().execute();
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

		sevice_retail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				startActivity(new Intent(ReportsCircleGraph.this, ReportsHome.class));
			}
		});

		// execute() runs onPreExecute at once, so isWSRunning is already true when the spinners
		// report their initial selections, and those callbacks start no second request.
		if (!isWSRunning)
			new GetReports().execute();
	}

	@Override
	protected int getLayoutResource() {
		return R.layout.new_graph;
	}

	private BarData generateData(int cnt) {
		ArrayList<BarEntry> entries = new ArrayList<BarEntry>();

		for(int i=0;i<7;i++) {
			if (i == 2)
				entries.add(new BarEntry(80f, i));
			else if (i == 3)
				entries.add(new BarEntry(60f, i));
			else if (i == 4)
				entries.add(new BarEntry(90f, i));
		}

		BarDataSet ds = new BarDataSet(entries, "");
		ds.setColors(colors);
		ds.setBarShadowColor(Color.rgb(203, 203, 203));
		ds.setDrawValues(false);

		ArrayList<IBarDataSet> sets = new ArrayList<IBarDataSet>();
		sets.add(ds);

		return new BarData(getMonths(), sets);
	}

	ArrayList<String> getMonths() {
		ArrayList<String> m = new ArrayList<String>();

		m.add("");
		m.add("");
		m.add("Rebook");
		m.add("Color");
		m.add("Retention");
		m.add("");
		m.add("");
		return m;
	}

	class GetReports extends AsyncTask<Void, String, String> {
		ProgressDialog pd;
		String sentStaffId, sentDays;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			isWSRunning = true;

			pd = Globals.createProgressDialog(ctx);
			pd.setMessage("Loading..");
			pd.show();
		}

		@Override
		protected String doInBackground(Void... voids) {

			HashMap<String, String> hmap = new HashMap<String, String>();

			// Copies of the selection this request uses; onPostExecute compares them with the
			// current fields to tell whether the result is stale.
			sentStaffId = staffId;
			sentDays = reportDays;
			hmap.put("staff_id", sentStaffId);
			hmap.put("salon_id", Globals.SALON_ID);

			// The range value is appended to the endpoint path, e.g. a Last Month selection posts
			// to STAFF_BIZ_REPORTS followed by "lastMonth".
			String res = ServerMethod.postParams(Globals.STAFF_BIZ_REPORTS + sentDays, hmap);

			return res;
		}

		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			pd.dismiss();
			isWSRunning = false;

			// Example: the user switches from Today to Last Month while the Today request runs;
			// the listener skipped because isWSRunning was true, so here sentDays "Today" differs
			// from reportDays "lastMonth", the stale result is dropped and a new request starts.
			if (!TextUtils.equals(staffId, sentStaffId) || !TextUtils.equals(reportDays, sentDays)) {
				new GetReports().execute();
				return;
			}

			try {

				// Expects a "reports" object whose revenue fields are shown after a dollar sign
				// and whose percentage fields arrive as numeric strings.
				JSONObject mainObj = new JSONObject(result);
				JSONObject reportsObj = mainObj.getJSONObject("reports");

				serviceRev.setText("Service\n$" + reportsObj.getString("service_revenue"));
				retailRev.setText("Retail\n$" + reportsObj.getString("product_revenue"));
				totalRev.setText("Total\n$" + reportsObj.getString("total_revenue"));
                // Each percentage is parsed as a float and rounded to a whole number used for both
                // label and ring, e.g. "66.5" becomes 67 and "66.4" becomes 66.
                int r = Math.round(Float.parseFloat(reportsObj.getString("percent_cus_rebooks")));
                int  c= Math.round(Float.parseFloat(reportsObj.getString("percent_colour")));
                int  t = Math.round(Float.parseFloat(reportsObj.getString("percent_total_retention")));
                rebookPerc.setText(r + "%");
                colorPerc.setText(c + "%");
                retentionPerc.setText(t + "%");
                rebook.setProgressWithAnimation(r);
                color.setProgressWithAnimation(c);
                retention.setProgressWithAnimation(t);

			} catch (JSONException e) {
				// On a JSON error, views set before the failing key show new values and the rest
				// keep their previous ones.
				e.printStackTrace();
			}
		}
	}
}
