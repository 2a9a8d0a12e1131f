/*
 * Lists one staff member's retail and service sales for a day, week or month, with totals. Three
 * range buttons set dateRange and start GetReports, which posts the stored staff id, range and
 * salon id and, on a true status, refills the static eRetail and eService lists from the response.
 * refreshData then recomputes totals and redraws the list. Two more buttons switch between the
 * lists by setting shownList and the total label together. Since the lists are static, every
 * instance of this activity shares them, and each response empties them first.
 */
package com.fenvarix.reports;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.cybetor.models.reports.ServiceRetailResponse;
import com.cybetor.utils.Globals;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.fenvarix.BaseActivity;
import com.fenvarix.R;
import com.fenvarix.ServerMethod;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class ReportsHome extends BaseActivity {

    RadioButton rb1, rb2, rb3, leftb, rightb;
    /**
     * Starts as "month", so the request sent from onCreate asks for the month range.
     */
    String dateRange = "month";
    /**
     * 1 shows the retail list; the adapter treats any other value as the service list.
     */
    int shownList = 1;
    TextView totalname, totalQuantity, totalprice;
    Context ctx;
    ListView list;
    ReportsAdapter adapter;

    /**
     * Static, so shared by every instance of this activity; each row maps description, price,
     * quantity, invoice, name and purchaseDate to strings.
     */
    public static ArrayList<HashMap<String, String>> eRetail = new ArrayList<>();
    public static ArrayList<HashMap<String, String>> eService = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ctx = this;
        setActionBarTitle("CommissionReportsFragment");

        list = (ListView) this.findViewById(R.id.list);
        adapter = new ReportsAdapter(ctx);
        list.setAdapter(adapter);
        totalname = (TextView) this.findViewById(R.id.totalname);
        totalQuantity = (TextView) this.findViewById(R.id.totalquan);
        totalprice = (TextView) this.findViewById(R.id.totalamount);
        rb1 = (RadioButton) this.findViewById(R.id.rb1);
        rb2 = (RadioButton) this.findViewById(R.id.rb2);
        rb3 = (RadioButton) this.findViewById(R.id.rb3);
        leftb = (RadioButton) this.findViewById(R.id.leftb);
        rightb = (RadioButton) this.findViewById(R.id.rightb);
        // Each range button sets dateRange to day, week or month and fetches again; the chosen
        // list stays as it was.
        rb1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dateRange = "day";
                new GetReports().execute();
            }
        });
        rb2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dateRange = "week";
                new GetReports().execute();
            }
        });
        rb3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dateRange = "month";
                new GetReports().execute();
            }
        });
        leftb.setOnClickListener(new View.OnClickListener() {

            @Override

            public void onClick(View v) {
                shownList = 1;
                // shownList and this label change together. The adapter follows shownList, but refreshData
                // picks its list by whether this label contains "retail", so the two must agree.
                totalname.setText("Total Retail: ");
                refreshData();
            }
        });
        rightb.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Mirrors the retail button: a label without "retail" makes refreshData total
                // eService, matching shownList 2.
                shownList = 2;
                totalname.setText("Total Service: ");
                refreshData();
            }
        });

        new GetReports().execute();
    }

    /**
     * Totals the list named by the label, summing quantity and price as floats, so every row's
     * values must parse as numbers. Example: prices "12.5" and "20" give p = 32.5, shown as "$33"
     * after rounding, while quantities 1 and 2 show as "3.0".
     */
    void refreshData() {
        // Matched case-insensitively; any label without "retail" totals the service list.
        if (totalname.getText().toString().toLowerCase().contains("retail")) {
            float Q = 0, p = 0;
            for (int i = 0; i < eRetail.size(); i++) {
                Q += Float.parseFloat(eRetail.get(i).get("quantity"));
                p += Float.parseFloat(eRetail.get(i).get("price"));
            }
            totalQuantity.setText(Q + "");
            totalprice.setText("$" + Math.round(p));
        } else {
            float Q = 0, p = 0;
            for (int i = 0; i < eService.size(); i++) {
                Q += Float.parseFloat(eService.get(i).get("quantity"));
                p += Float.parseFloat(eService.get(i).get("price"));
            }
            totalQuantity.setText(Q + "");
            totalprice.setText("$" + Math.round(p));
        }
        // Redraws the list after the totals, using the list chosen by shownList.
        adapter.notifyDataSetChanged();
    }

    /**
     * Reads the static lists directly and picks one by shownList on every call, so a change to
     * shownList shows only after notifyDataSetChanged.
     */
    class ReportsAdapter extends BaseAdapter {

        TextView tv1, tv2, tv3, tv4, tv5, tv6;
        LayoutInflater li;
        Context c;

        ReportsAdapter(Context ctx) {
            li = LayoutInflater.from(ctx);
            c = ctx;
        }


        @Override
        public int getCount() {
            return shownList == 1 ? eRetail.size() : eService.size();
        }

        @Override
        public Object getItem(int pos) {
            return pos;
        }

        @Override
        public long getItemId(int pos) {
            return pos;
        }

        @Override
        public View getView(int pos, View view, ViewGroup parent) {

            // A new row is inflated on every call; the tv fields only hold the views of the row
            // being built.
            view = li.inflate(R.layout.listitems, null);
            tv1 = (TextView) view.findViewById(R.id.tv1);
            tv2 = (TextView) view.findViewById(R.id.tv2);
            tv3 = (TextView) view.findViewById(R.id.tv3);
            tv4 = (TextView) view.findViewById(R.id.tv4);
            tv5 = (TextView) view.findViewById(R.id.tv5);
            tv6 = (TextView) view.findViewById(R.id.tv6);
            if (shownList == 1) {

                // Columns: client name, invoice, trimmed description, quantity, price, then the
                // date passed to Globals.formateDateFromstring with the patterns yyyy-MM-dd and
                // MMM dd, yyyy.
                tv1.setText(eRetail.get(pos).get("name"));
                tv2.setText(eRetail.get(pos).get("invoice"));
                tv3.setText(eRetail.get(pos).get("description").trim());
                tv4.setText(eRetail.get(pos).get("quantity"));
                tv5.setText(eRetail.get(pos).get("price"));
                tv6.setText("On " + Globals.formateDateFromstring("yyyy-MM-dd", "MMM dd, yyyy",
                        eRetail.get(pos).get("purchaseDate")));
            } else {

                tv1.setText(eService.get(pos).get("name"));
                tv2.setText(eService.get(pos).get("invoice"));
                tv3.setText(eService.get(pos).get("description").trim());
                tv4.setText(eService.get(pos).get("quantity"));
                tv5.setText(eService.get(pos).get("price"));
                tv6.setText("On " + Globals.formateDateFromstring("yyyy-MM-dd", "MMM dd, yyyy",
                        eService.get(pos).get("purchaseDate")));
            }

            return view;

        }

    }

    /**
     * Posts the staff id from preferences, the current dateRange and the salon id to
     * STAFF_REPORTS, then turns the response into the two row lists.
     */
    class GetReports extends AsyncTask<Void, Integer, String> {
        ProgressDialog pd;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pd = Globals.createProgressDialog(ctx);
            pd.show();
        }

        @Override
        protected String doInBackground(Void... params) {

            HashMap<String, String> hmap = new HashMap<>();

            // The staff id is read from preferences on each request, not kept in a field.
            hmap.put("staff_id", Globals.loadPreferences(ReportsHome.this.ctx,
                    "staff_id"));
            hmap.put("dateRange", dateRange);
            hmap.put("salon_id", Globals.SALON_ID);

            String res = ServerMethod.postParams(Globals.STAFF_REPORTS,
                    hmap);

            return res;
        }

        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            Log.d("ZULL", result);

            Globals.Log("CommissionReportsFragment data: " + result);

            pd.cancel();
            // Both lists are emptied before parsing, so a false status leaves them empty and an
            // error leaves them partly filled; for empty lists refreshData shows 0.0 and $0.
            eService.clear();
            eRetail.clear();

            try {

                ServiceRetailResponse res = new Gson().fromJson(result, ServiceRetailResponse.class);

                JSONObject jObj = new JSONObject(result);
                // getString coerces, so both a JSON true and the string "true" pass, in any letter
                // case.
                if (jObj.getString("status").equalsIgnoreCase("true")) {
                    JSONArray eRetailArray = jObj
                            .getJSONArray("retailSales");

                    for (int i = 0; i < eRetailArray.length(); i++) {
                        HashMap<String, String> eRetailMap = new HashMap<>();

                        // Values are stored as text through toString, e.g. a numeric price 12.5
                        // becomes "12.5"; a missing key throws and stops parsing.
                        eRetailMap.put("description", eRetailArray
                                .getJSONObject(i).get("description").toString());
                        eRetailMap.put("price", eRetailArray
                                .getJSONObject(i).get("price").toString());
                        eRetailMap.put("quantity", eRetailArray
                                .getJSONObject(i).get("quantity").toString());
                        eRetailMap.put("invoice", eRetailArray
                                .getJSONObject(i).get("invoice").toString());
                        eRetailMap.put("name", eRetailArray
                                .getJSONObject(i).get("clientName").toString());
                        eRetailMap.put("purchaseDate", eRetailArray
                                .getJSONObject(i).get("purchaseDate").toString());
                        eRetail.add(eRetailMap);

                    }

                    JSONArray eServiceArray = jObj
                            .getJSONArray("serviceSales");

                    for (int i = 0; i < eServiceArray.length(); i++) {
                        HashMap<String, String> eServiceMap = new HashMap<>();

                        eServiceMap.put("description", eServiceArray
                                .getJSONObject(i).get("description").toString());
                        eServiceMap.put("price", eServiceArray.getJSONObject(i)
                                .get("price").toString());
                        eServiceMap.put("quantity", eServiceArray
                                .getJSONObject(i).get("quantity").toString());
                        eServiceMap.put("invoice", eServiceArray
                                .getJSONObject(i).get("invoice").toString());
                        eServiceMap.put("name", eServiceArray.getJSONObject(i)
                                .get("clientName").toString());
                        // Service rows store serviceDate under purchaseDate so the adapter reads
                        // one key for both lists.
                        eServiceMap.put("purchaseDate", eServiceArray
                                .getJSONObject(i).get("serviceDate").toString());
                        eService.add(eServiceMap);

                    }

                } else {
                    // Shown with an empty title when status is not true; both lists stay empty.
                    Globals.showAlert(ctx, "",
                            "No data found");
                }

            } catch (JSONException | JsonParseException e) {
                // Rows added before the error are kept; refreshData below still runs and redraws
                // them.
                e.printStackTrace();
            }

            // Runs after success and failure alike, recomputing totals for the label's list and
            // redrawing the adapter.
            refreshData();
        }

    }

    @Override
    protected int getLayoutResource() {

        return R.layout.reports_home;
    }

}
