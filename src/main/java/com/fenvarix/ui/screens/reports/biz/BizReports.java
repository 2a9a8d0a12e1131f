/*
 * Fragment showing one staff member's business report: service, retail and total revenue plus
 * rebook, colour and retention percentages drawn as rings. onViewCreated binds the views and fills
 * a staff spinner from the stored stylist JSON, preselecting the stored staff id. It also fills a
 * period spinner and starts the first load. GetReports posts the selected staff id and the global
 * salon id to an endpoint whose URL ends with the chosen period value, then writes the figures
 * into the views. The isWSRunning flag is shared by both spinner listeners, loadReports and
 * GetReports, and keeps at most one request in flight. GetReports reissues itself when the
 * selection changed during a request.
 */
package com.fenvarix.ui.screens.reports.biz;

import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.cybetor.base.BaseReload;
import com.cybetor.ui.components.CircleProgressBar;
import com.cybetor.utils.Globals;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.fenvarix.R;
import com.fenvarix.ServerMethod;
import com.fenvarix.guage.GaugeView;
import com.fenvarix.reports.PieChart;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class BizReports extends BaseReload {
    Context ctx;

    TextView serviceRev, retailRev, totalRev, rebookPerc, colorPerc, retentionPerc;

    BarChart chart;
    LinearLayout goal_layout, sevice_retail;
    CircleProgressBar rebook, color, retention;
    PieChart pieChartGuest;

    RelativeLayout _spinnerLayout, _spinnerDaysLayout;
    Spinner staffList, daysValues;
    ArrayList<HashMap<String, String>> stylistList;
    ArrayList<String> staffNames;
    ArrayAdapter<String> dataAdapter, daysAdapter;
    /**
     * Stays 0, the first stylist, when no stored stylist matches the saved staff id.
     */
    int staffDefaultSelectPos;
    String staffId, reportDays = "Today";
    /**
     * Parallel arrays: the label at index i is shown in the spinner and the value at the same
     * index is appended to the URL, e.g. index 1 shows "Current Month" and sends "Monthly".
     */
    String[] reportsArray = new String[]{"Today", "Current Month", "Last Month", "3 Months"},
    reportsValues = new String[]{"Today", "Monthly", "lastMonth", "threeMonths"};
    private GaugeView mGaugeView;

    int[] colors = new int[]{
        Color.rgb(255, 194, 0), 
	Color.rgb(15, 147, 245),
	Color.rgb(108, 178, 62)
    };
    float[] percentData = {80F, 60F, 90F};

    private final Random RAND = new Random();
    private final CountDownTimer mTimer = new CountDownTimer(30000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            mGaugeView.setTargetValue(RAND.nextInt(101));
        }

        @Override
        public void onFinish() {
        }
    };

    /**
     * Set in onPreExecute and cleared in onPostExecute, both on the UI thread, so the listeners
     * read it without races.
     */
    boolean isWSRunning = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_reports_biz, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setTitle(R.string.reports);

        // The application context is used for preference reads and for both spinner adapters.
        ctx = activity.getApplicationContext();

        serviceRev = (TextView) view.findViewById(R.id.service_rev);
        retailRev = (TextView) view.findViewById(R.id.retail_rev);
        totalRev = (TextView) view.findViewById(R.id.total_rev);

        rebookPerc = (TextView) view.findViewById(R.id.rebook_percent);
        colorPerc = (TextView) view.findViewById(R.id.color_percent);
        retentionPerc = (TextView) view.findViewById(R.id.retention_percent);

        sevice_retail = (LinearLayout) view.findViewById(R.id.service_retail);

        rebook = (CircleProgressBar) view.findViewById(R.id.rebook);
        rebook.setColor(Color.rgb(255, 194, 0));
        color = (CircleProgressBar) view.findViewById(R.id.color);
        color.setColor(Color.rgb(15, 147, 245));
        retention = (CircleProgressBar) view.findViewById(R.id.retention);
        retention.setColor(Color.rgb(108, 178, 62));

        _spinnerLayout = (RelativeLayout) view.findViewById(R.id.spinner_layout);
        staffList = (Spinner) view.findViewById(R.id.spinnervalues);

        stylistList = new ArrayList<>();
        staffNames = new ArrayList<>();

        staffId = Globals.loadPreferences(ctx, "staff_id");

        String stylistData = Globals.loadPreferences(ctx, "stylistdata");
        // Every field of an item is read before that item is added, so staffNames and stylistList
        // always grow together. This lets a spinner position index straight into stylistList. A
        // bad item stops parsing there and keeps the items already read.
        try {
            JSONArray stylistArray = new JSONArray(stylistData);
            for (int i = 0; i < stylistArray.length(); i++) {
                JSONObject itemObj = stylistArray.getJSONObject(i);
                HashMap<String, String> map = new HashMap<>();
                map.put("staff_id", itemObj.getString("staff_id"));
                map.put("name", itemObj.getString("name"));
                map.put("designation", itemObj.getString("designation"));
                if(staffId.equals(itemObj.getString("staff_id"))) {
                    staffDefaultSelectPos = i;
                }
                staffNames.add(itemObj.getString("name"));
                stylistList.add(map);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The staff spinner is made visible only when at least one stylist parsed; otherwise its
        // layout keeps its default visibility.
        if(stylistList.size() > 0) {
            _spinnerLayout.setVisibility(View.VISIBLE);
        }

        dataAdapter = new ArrayAdapter<>(ctx, R.layout.fragment_reports_biz_spinner_item, staffNames);
        dataAdapter.setDropDownViewResource(R.layout.spinner_item);
        staffList.setAdapter(dataAdapter);
        staffList.setSelection(staffDefaultSelectPos);

        _spinnerDaysLayout = (RelativeLayout) view.findViewById(R.id.spinner_days_layout);
        daysValues = (Spinner) view.findViewById(R.id.spinner_days_values);
        
        daysAdapter = new ArrayAdapter<>(ctx, R.layout.fragment_reports_biz_spinner_item, reportsArray);
        daysAdapter.setDropDownViewResource(R.layout.spinner_item);
        daysValues.setAdapter(daysAdapter);

        daysValues.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i maps to the request value, e.g. selecting "3 Months" sets reportDays
                // to "threeMonths".
                reportDays = reportsValues[i];
                // The first request is started synchronously when it is executed, so the flag is
                // already set when the spinners fire their initial selections after layout. This
                // keeps those selections and loadReports from sending duplicate requests. A
                // selection made while a request is running updates reportDays or staffId, and a
                // new request starts when the running one finishes.
                if(!isWSRunning) {
                    new GetReports().execute();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        staffList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Uses the same position as the displayed name, relying on the parallel lists
                // built above.
                staffId = stylistList.get(i).get("staff_id");
                if(!isWSRunning) {
                    new GetReports().execute();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        loadReports();
    }

    @Override
    public void reload() {
        loadReports();
    }

    public void loadReports() {
        if(!isWSRunning) {
            new GetReports().execute();
        }
    }

    private BarData generateData(int cnt) {

        ArrayList<BarEntry> entries = new ArrayList<BarEntry>();

        for (int i = 0; i < 7; i++) {
            if(i == 2) {
                entries.add(new BarEntry(percentData[0], i));
            } else if(i == 3) {
                entries.add(new BarEntry(percentData[1], i));
            } else if(i == 4) {
                entries.add(new BarEntry(percentData[2], i));
            }
        }

        BarDataSet d = new BarDataSet(entries, "");
        d.setColors(colors);
        d.setBarShadowColor(Color.rgb(203, 203, 203));
        d.setDrawValues(false);

        ArrayList<IBarDataSet> sets = new ArrayList<>();
        sets.add(d);

        BarData cd = new BarData(getMonths(), sets);

        return cd;
    }

    ArrayList<String> getMonths() {
        ArrayList<String> m = new ArrayList<>();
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
        /**
         * Snapshot of the selections taken when the request starts, compared in onPostExecute to
         * detect changes made while it ran.
         */
        String reqStaffId, reqDays;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            isWSRunning = true;
            reqStaffId = staffId;
            reqDays = reportDays;
            activity.showProgress(R.layout.progressdialog);
        }

        @Override
        protected String doInBackground(Void... voids) {
            HashMap<String, String> hmap = new HashMap<>();
            hmap.put("staff_id", reqStaffId);
            // The salon comes from the global setting, not from the selected stylist.
            hmap.put("salon_id", Globals.SALON_ID);
            return ServerMethod.postParams(Globals.STAFF_BIZ_REPORTS + reqDays, hmap);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            activity.dismissProgress();
            isWSRunning = false;
            // A stale response is discarded unparsed. For example, if "Today" is loading and the
            // user picks "3 Months", the listener skips because the flag is set. Here reqDays
            // "Today" differs from "threeMonths", so a fresh request starts. TextUtils.equals
            // treats two nulls as equal.
            if(!TextUtils.equals(reqStaffId, staffId) || !TextUtils.equals(reqDays, reportDays)) {
                new GetReports().execute();
                return;
            }
            try {
                // A JSON error leaves the previously shown figures in place.
                JSONObject object = new JSONObject(s);
                JSONObject reportsObj = object.getJSONObject("reports");
                serviceRev.setText("Service\n$" + reportsObj.getString("service_revenue"));
                retailRev.setText("Retail\n$" + reportsObj.getString("product_revenue"));
                totalRev.setText("Total\n$" + reportsObj.getString("total_revenue"));

                // Percentages arrive as strings and are rounded to whole numbers, e.g. "66.5"
                // becomes 67, which is used for both the label and the ring.
                int rebkPerc = Math.round(Float.parseFloat(reportsObj.getString("percent_cus_rebooks"))),
                clrPerc = Math.round(Float.parseFloat(reportsObj.getString("percent_colour"))),
                retPerc = Math.round(Float.parseFloat(reportsObj.getString("percent_total_retention")));
                rebookPerc.setText(rebkPerc + "%");
                colorPerc.setText(clrPerc + "%");
                retentionPerc.setText(retPerc + "%");
                rebook.setProgressWithAnimation(rebkPerc);
                color.setProgressWithAnimation(clrPerc);
                retention.setProgressWithAnimation(retPerc);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }
}
