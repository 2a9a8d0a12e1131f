/*
 * Shows the logged-in staff member's appointments for a seven-day strip starting today, and opens
 * a prescription form for the chosen appointment's client. On create it fills the days list and
 * grid, then runs getClients, whose completion starts GetMyApptList(false). Tapping a day reruns
 * GetMyApptList(true) for that date; each fetch rebuilds the static appointments list and rebinds
 * the list view through refresh. Tapping an appointment copies its details into PrescriptionNote's
 * static fields, and clientPresc loads that client's past prescriptions and computes the sent and
 * open counts before starting PrescriptionNote. Client data is shared through
 * MyClients.client_list, which the appointment parse reads to set each row's email value.
 */
package com.fenvarix.prescription;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cybetor.models.appointments.legacy.ApptObj;
import com.cybetor.utils.Globals;
import com.fenvarix.BaseActivity;
import com.fenvarix.R;
import com.fenvarix.ServerMethod;
import com.fenvarix.mysalon.MyClients;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class Prescription extends BaseActivity {

    /**
     * Set by clientPresc just before PrescriptionNote starts, which reads them for its sent and
     * open labels.
     */
    static int open_count, sent_count;
    GridView gridView;
    CalGridAdapter gridadapter;
    LinearLayout weekdayLayout, appDateLayout;
    /**
     * Always the same list object that was last passed to refresh, so click positions line up with
     * the rows the adapter shows.
     */
    ArrayList<ApptObj> presc_list_final;
    /**
     * Static, so it outlives this activity; a new instance shows the previous contents until its
     * own fetch replaces them.
     */
    public static ArrayList<ApptObj> appointments = new ArrayList<>();
    ListView list;
    PrescAdapter adapter;
    /**
     * One entry per day of the strip, in order from today; both the grid adapter and grid clicks
     * index it by position, and exactly one entry is marked selected.
     */
    ArrayList<ApptObj> days;
    TextView mYear;
    /**
     * Selected day as yyyy-MM-dd, sent as the date argument of the appointment request.
     */
    String mSelectDateAppt = "";
    Context ctx;
    ArrayList<ApptObj> dayAppointments = new ArrayList<>();
    boolean checkApptList;
    ImageView apptShow;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ctx = this;

        setActionBarTitle(getString(R.string.products));
        setRightSideElement(1);

        apptShow = getImageView();

        weekdayLayout = (LinearLayout) findViewById(R.id.ll_week);
        appDateLayout = (LinearLayout) findViewById(R.id.apptDateLayout);
        mYear = (TextView) findViewById(R.id.year);
        days = new ArrayList<ApptObj>();

        // Build the next seven days, starting today
        Calendar cal = GregorianCalendar.getInstance();
        cal.setTime(new Date());
        // Assumes weekdayLayout has at least seven child TextViews; child i gets the weekday of
        // today plus i days.
        for (int i = 0; i < 7; i++) {
            TextView textView = (TextView) weekdayLayout.getChildAt(i);

            Date daysBeforeDate = cal.getTime();
            SimpleDateFormat sdf = new SimpleDateFormat("EEE MMM dd, yyyy");
            String currentDateandTime = sdf.format(daysBeforeDate);

            ApptObj obj = new ApptObj();
            obj.setAppointmentdate(currentDateandTime);
            if (i == 0) {
                obj.setSelectedDate(true);
            } else
                obj.setSelectedDate(false);
            days.add(obj);

            // Splitting "EEE MMM dd, yyyy" on spaces gives weekday, month, "dd," and year, so
            // index 0 is the short weekday name, shown upper-cased.
            String[] dates = currentDateandTime.split(" ");
            textView.setText(dates[0].toUpperCase());

            // Adding to DAY_OF_YEAR lets Calendar carry over the end of a month or year.
            cal.add(Calendar.DAY_OF_YEAR, 1);
        }

        // Today starts out selected, so the query date and the "MMM yyyy" header are first taken
        // from days[0].
        mSelectDateAppt = Globals.formateDateFromstring("EEE MMM dd, yyyy", "yyyy-MM-dd", days.get(0).getAppointmentdate());
        mYear.setText(Globals.formateDateFromstring("yyyy-MM-dd", "MMM yyyy", mSelectDateAppt));

        gridView = (GridView) findViewById(R.id.apptGridDays);
        addGridViewProperties();

        gridadapter = new CalGridAdapter(ctx);
        gridView.setAdapter(gridadapter);
        Globals.Log("" + days.toString());

        list = (ListView) findViewById(R.id.list);
        // Binds the list before any fetch, so presc_list_final is never null when a row is tapped.
        refresh(appointments);

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {

                // The value compared here is set in GetMyApptList from the matching client's email
                // field, or to "No" when no client matches.
                if (presc_list_final.get(position).getEmailYes_No().equalsIgnoreCase("Yes")) {

                    // These static fields are how PrescriptionNote receives the guest, stylist and
                    // service, so they must be set before clientPresc starts it.
                    PrescriptionNote.client_id = presc_list_final.get(position).getClientid();
                    PrescriptionNote.clientname = presc_list_final.get(position).getName();
                    PrescriptionNote.apptdate = presc_list_final.get(position).getAppointmentdate();
                    PrescriptionNote.appt_with = presc_list_final.get(position).getEmpname();
                    PrescriptionNote.service = presc_list_final.get(position).getService();
                    SubPrescriptions.mClientId = presc_list_final.get(position).getClientid();

                    // position indexes presc_list_final, which is the list backing the current
                    // adapter.
                    new clientPresc(presc_list_final.get(position).getClientid()).execute();
                } else {
                    Globals.showAlert(ctx,
                            "", "There is no email associated with the client");
                }
            }
        });

        apptShow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles the date strip between visible and gone.
                if (appDateLayout.getVisibility() == View.VISIBLE) {
                    appDateLayout.setVisibility(View.GONE);
                } else {
                    appDateLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        // Starts the load chain: the client list first, then the appointments, so email lookups
        // have clients to match against.
        new getClients().execute();
    }

    private void addGridViewProperties() {

        // Seven columns keep the seven days on one row.
        gridView.setNumColumns(7);
        gridView.setGravity(Gravity.CENTER_VERTICAL);
        gridView.setVerticalSpacing(1);
        gridView.setHorizontalSpacing(1);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Recomputes the query date and header from the tapped day before fetching.
                mSelectDateAppt = Globals.formateDateFromstring("EEE MMM dd, yyyy", "yyyy-MM-dd", days.get(position).getAppointmentdate());
                mYear.setText(Globals.formateDateFromstring("yyyy-MM-dd", "MMM yyyy", mSelectDateAppt));

                // Clears every other flag so only the tapped day is drawn as selected.
                for (int i = 0; i < days.size(); i++) {
                    if (i == position)
                        days.get(i).setSelectedDate(true);
                    else
                        days.get(i).setSelectedDate(false);
                    Globals.Log(days.get(i).getSelectedDate() + "");
                }
                gridadapter.notifyDataSetChanged();
                // Passes isDateSpec true with mSelectDateAppt; an empty result then alerts with
                // that specific date.
                new GetMyApptList(true).execute();
            }
        });

    }

    /**
     * Turns a year-month string in yyyy-MM form into the full month name followed by the year.
     */
    String swipeDate(String date){
        return Globals.formateDateFromstring("yyyy-MM", "MMMM yyyy", date);
    }

    private void refresh(ArrayList<ApptObj> appointments) {
        // presc_list_final takes the passed reference, so later clears of the static appointments
        // list show through it too.
        presc_list_final = appointments;
        adapter = new PrescAdapter(ctx, appointments);
        list.setAdapter(adapter);
        adapter.notifyDataSetChanged();

    }

    @Override
    protected int getLayoutResource() {
        return R.layout.products_list;
    }

    /**
     * Fetches one client's prescription history into Client_Prescriptions.presc_list, counts sent
     * and opened ones, then opens the note form.
     */
    class clientPresc extends AsyncTask<Void, String, String> {

        ProgressDialog pd;
        String mClient_id;

        public clientPresc(String id) {
            mClient_id = id;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = Globals.createProgressDialog(ctx);
            pd.show();
        }

        @Override
        protected String doInBackground(Void... params) {
            // The client id is appended directly to the base URL.
            String res = ServerMethod.getSourceCode(Globals.CLIENT_PRESCRIPTIONS + mClient_id);
            Log.v("devlog", "client prescriptions:" + res);
            return res;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            pd.cancel();

            try {
                // Cleared before parsing, so a failed response or a false status leaves the list
                // empty rather than holding another client's entries.
                Client_Prescriptions.presc_list.clear();
                JSONObject obj = new JSONObject(result);
                boolean status = obj.getBoolean("status");
                if (status) {
                    JSONArray jarray = obj.getJSONArray("prescriptions");
                    if (jarray.length() != 0) {
                        for (int i = 0; i < jarray.length(); i++) {
                            JSONObject jobj = jarray.getJSONObject(i);

                            PrescObj po = new PrescObj();
                            po.setId(jobj.getString("id"));
                            po.setClient_id(jobj.getString("client_id"));
                            po.setGuest(jobj.getString("guest"));
                            po.setStylist(jobj.getString("stylist"));
                            po.setNote(jobj.getString("note"));
                            po.setProduct1(jobj.getString("product_rec1"));
                            po.setProduct2(jobj.getString("product_rec2"));
                            po.setProduct3(jobj.getString("product_rec3"));
                            po.setProduct4(jobj.getString("product_rec4"));
                            po.setStatus(jobj.getString("status"));
                            po.setRead(jobj.getString("read"));
                            po.setSlc_id(jobj.getString("slc_id"));
                            po.setEmail_status(jobj.getString("email_status"));
                            po.setOpen_date(jobj.getString("open_date"));
                            po.setCreated(jobj.getString("created"));

                            Client_Prescriptions.presc_list.add(po);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // sent_count counts every parsed prescription; open_count counts only those whose
            // email_status is "Open", ignoring case. Example: statuses Open, Sent and open give
            // sent 3 and open 2.
            open_count = 0;

            sent_count = Client_Prescriptions.presc_list.size();
            for (int i = 0; i < Client_Prescriptions.presc_list.size(); i++) {
                if (Client_Prescriptions.presc_list.get(i).getEmail_status().equalsIgnoreCase("Open")) {
                    open_count++;
                }
            }
            // Runs even after a parse error, in which case the form opens with zero counts.
            startActivity(new Intent(Prescription.this, PrescriptionNote.class));
        }
    }

    /**
     * Draws one cell per entry in days, showing the day of month and highlighting the selected
     * entry.
     */
    class CalGridAdapter extends BaseAdapter {

        TextView item;
        LayoutInflater li;

        CalGridAdapter(Context context) {
            this.li = LayoutInflater.from(context);
        }

        @Override
        public Object getItem(int i) {
            // Returns null; the grid click handler reads days by position instead.
            return null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public int getCount() {
            return days.size();
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {

            // Inflates a fresh view on every call, so no background from an earlier selection
            // carries over.
            View view1 = li.inflate(R.layout.item_calendar, null);
            item = (TextView) view1.findViewById(R.id.tv_calendar);
            // Index 2 of the split date is the "dd," token, e.g. "04," which is shown as "04".
            String[] dts = days.get(i).getAppointmentdate().split(" ");
            item.setText(dts[2].replace(",", ""));

            // Only the selected day gets the inverse circle background; others just take the
            // inverse text color.
            if (days.get(i).getSelectedDate()) {
                item.setBackgroundResource(R.drawable.shape_circle_inverse);
                item.setTextColor(getResources().getColor(R.color.main_color));
            } else {
                item.setTextColor(getResources().getColor(R.color.inverse_color));
            }

            return view1;
        }
    }

    /**
     * Loads the staff member's appointments, fills the static appointments list with each client's
     * email value, and rebinds the list.
     */
    class GetMyApptList extends AsyncTask<Void, Integer, String> {

        ProgressDialog pd;
        boolean isDateSpec;

        public GetMyApptList(boolean isDateSpec) {
            this.isDateSpec = isDateSpec;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = Globals.createProgressDialog(ctx);
            pd.show();
        }

        @Override
        protected String doInBackground(Void... params) {
            // Staff id comes from saved preferences and is appended to the URL; salon id, selected
            // date and isDateSpec go as separate arguments.
            return ServerMethod.getApptList(Globals.STAFF_APPT_LIST + Globals.loadPreferences(ctx, "staff_id"), "" + Globals.SALON_ID, mSelectDateAppt, isDateSpec);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            pd.cancel();

            try {

                JSONObject jObj = new JSONObject(result);
                String status = jObj.getString("status");
                JSONArray jArray = jObj.getJSONArray("Appointments");

                // An empty array clears and rebinds the list so earlier rows disappear, then
                // alerts, showing the date as MM-dd-yyyy for a date-specific fetch.
                if (jArray.length() == 0) {
                    appointments.clear();
                    refresh(appointments);
                    if (isDateSpec) {
                        String date = Globals.formateDateFromstring("yyyy-MM-dd", "MM-dd-yyyy", mSelectDateAppt);
                        Globals.showAlert(ctx, Globals.appName(), "No Appointments Found on " + date);
                    } else {
                        Globals.showAlert(ctx, Globals.appName(), "No Appointments Found on this week");
                    }

                } else {
                    ApptObj ao;
                    // Cleared once before the loop, so the list holds only this response's
                    // appointments.
                    appointments.clear();
                    for (int i = 0; i < jArray.length(); i++) {
                        ao = new ApptObj();
                        ao.setAppointmentdate(jArray.getJSONObject(i).getString("appointmentdate"));
                        ao.setClientid(jArray.getJSONObject(i).getString("clientid"));
                        ao.setEmpname(jArray.getJSONObject(i).getString("iempname"));
                        ao.setName(jArray.getJSONObject(i).getString("name"));
                        ao.setService(jArray.getJSONObject(i).getString("service"));
                        // Turns the HTML entity &nbsp; into a plain space for display.
                        ao.setReply_status(jArray.getJSONObject(i).getString("reply_status").replace("&nbsp;", " "));
                        ao.setAppt_status(jArray.getJSONObject(i).getString("appt_status"));

                        // Look up the client to tell whether an email is on file
                        if (MyClients.client_list.size() != 0) {
                            for (PrescObj obj : MyClients.client_list) {
                                if (obj.getClient_cl_id().equals(jArray.getJSONObject(i).getString("clientid"))) {
                                    ao.setEmailYes_No(obj.getEmail());
                                    break;
                                } else {
                                    ao.setEmailYes_No("No");
                                }
                            }
                        } else {
                            ao.setEmailYes_No("No");
                        }

                        appointments.add(ao);
                    }
                    // Rebinding points presc_list_final at the refilled list.
                    refresh(appointments);
                }

            } catch (JSONException e) {
                // If parsing stops partway, appointments keeps the entries added so far, and
                // notifying the adapter shows them before the retry alert.
                e.printStackTrace();
                adapter.notifyDataSetChanged();
                Globals.showAlert(ctx, "Error", "Please try again later");
            }
        }
    }

    /**
     * Loads the staff member's clients into MyClients.client_list, then always starts the
     * appointment fetch.
     */
    class getClients extends AsyncTask<Void, String, String> {

        ProgressDialog pd;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = Globals.createProgressDialog(ctx);
            pd.show();
        }

        @Override
        protected String doInBackground(Void... params) {
            return ServerMethod.getSourceCode(Globals.CLIENT_LIST + Globals.loadPreferences(ctx, "staff_id"));
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            pd.cancel();

            try {
                JSONObject obj = new JSONObject(result);
                // Only a true msg with a non-empty clients array replaces the shared list;
                // otherwise the previous clients stay.
                boolean message = obj.getBoolean("msg");
                if (message) {
                    JSONArray array = obj.getJSONArray("clients");
                    if (array.length() > 0) {
                        ArrayList<PrescObj> clients = new ArrayList<PrescObj>();
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject jobj = array.getJSONObject(i);

                            PrescObj ob = new PrescObj();
                            ob.setClient_cl_id(jobj.getString("client_id"));
                            ob.setClient_slc_id(jobj.getString("slc_id"));
                            ob.setName(jobj.getString("name"));
                            ob.setEmail(jobj.getString("email"));
                            ob.setSend_click(false);
                            ob.setPhone(jobj.getString("phone"));
                            ob.setZip(jobj.getString("zipcode"));

                            clients.add(ob);
                        }
                        // The new list is fully built before the swap, so a parse error partway
                        // through leaves the old client list untouched.
                        MyClients.client_list.clear();
                        MyClients.client_list.addAll(clients);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Runs whether or not the client parse succeeded.
            new GetMyApptList(false).execute();
        }
    }
}
