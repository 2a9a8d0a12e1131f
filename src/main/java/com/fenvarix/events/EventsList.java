/*
 * Screen that downloads staff events from the server and shows them in a list, with a month
 * calendar grid laid out but hidden. onCreate wires the calendar and list, then starts
 * DownloadEvents, which posts the salon id, parses the JSON array into the static events list, and
 * rebuilds the list and calendar. Tapping a grid day copies that date's events into dayEvents and
 * sets which to 1. The list click handler uses which to decide whether a tapped position indexes
 * dayEvents directly or goes through the adapter's header-and-event rows. The previous and next
 * controls shift month, and then refreshCalendar redraws the grid and title.
 */
package com.fenvarix.events;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cybetor.utils.Globals;
import com.cybetor.utils.Item;
import com.fenvarix.BaseActivity;
import com.fenvarix.R;
import com.fenvarix.ServerMethod;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class EventsList extends BaseActivity {
    /**
     * Holds every downloaded event and is filled by DownloadEvents. dayEvents holds only the
     * tapped day's events.
     */
    public static ArrayList<EventObj> events;
    public static int EVENT_ID;
    String id;

    /**
     * Cleared and refilled on each grid tap, then sorted in place when refresh hands it to a new
     * EventsAdapter.
     */
    ArrayList<EventObj> dayEvents = new ArrayList<>();

    EventsAdapter adapter;
    Context ctx;
    ListView list;
    RelativeLayout mHeader;

    public GregorianCalendar month, itemmonth;// calendar instances.

    public CalendarAdapter cadapter;// adapter instance
    public Handler handler;
    public ArrayList<String> items; // calendar items handed to the calendar adapter
    String[] months = {"Jan", "Feb", "Mar", "Apr", "May", "June", "July",
            "Aug", "Sept", "Oct", "Nov", "Dec"};

    /**
     * 0 while the list shows all downloaded events, 1 after a grid day was tapped. The list click
     * handler reads it to choose where the tapped event comes from.
     */
    int which = 0;

    public View.OnClickListener listener = new View.OnClickListener() {
        public void onClick(View v) {
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ctx = this;

        setActionBarTitle("Staff Events");

        // Changes the process-wide default locale, so date formatting and month names elsewhere in
        // the app also follow US conventions.
        Locale.setDefault(Locale.US);

        month = (GregorianCalendar) GregorianCalendar.getInstance();
        // A separate copy, so later changes to month do not affect it.
        itemmonth = (GregorianCalendar) month.clone();

        items = new ArrayList<>();

        cadapter = new CalendarAdapter(this, month);

        mHeader = (RelativeLayout) findViewById(R.id.headerDays);
        mHeader.setVisibility(View.GONE);

        GridView gridview = (GridView) findViewById(R.id.gridview);
        gridview.setAdapter(cadapter);
        gridview.setVisibility(View.GONE);

        handler = new Handler();
        // Posted to the main thread's queue, so run happens after onCreate returns. By then events
        // has been assigned further down, and its size can be read.
        handler.post(calendarUpdater);

        TextView title = (TextView) findViewById(R.id.ctitle);
        title.setText(android.text.format.DateFormat.format("MMMM yyyy", month));


        RelativeLayout previous = (RelativeLayout) findViewById(R.id.previous);

        previous.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                setPreviousMonth();
                refreshCalendar();
            }
        });

        RelativeLayout next = (RelativeLayout) findViewById(R.id.next);
        next.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                setNextMonth();
                refreshCalendar();

            }
        });


        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                ((CalendarAdapter) parent.getAdapter()).setSelected(v);
                // Reads the tapped cell's date string from CalendarAdapter's static dayString at
                // the same position.
                String selectedGridDate = CalendarAdapter.dayString.get(position);


                String gridvalueString = selectedGridDate.split("-")[2].replaceFirst("^0*", "");// taking last part of date. ie; 2 from 2012-12-02.
                int gridvalue = Integer.parseInt(gridvalueString);

                // Collects every downloaded event whose converted date equals the tapped cell's
                // date, ignoring case.
                dayEvents.clear();
                for (int i = 0; i < events.size(); i++) {
                    // Event dates arrive as MM-dd-yyyy and are compared in the cells' yyyy-MM-dd.
                    String event_date = Globals.formateDateFromstring("MM-dd-yyyy", "yyyy-MM-dd", events.get(i).getDate());
                    if (selectedGridDate.equalsIgnoreCase(event_date)) {
                        dayEvents.add(events.get(i));
                    }

                }

                // Shows only the tapped day's events. which is set afterwards so list taps index
                // dayEvents.
                refresh(dayEvents);
                which = 1;

                // navigate to next or previous month on clicking offdays.
                if ((gridvalue > 10) && (position < 8)) {
                    // Example: a cell at position 3 showing 30 has gridvalue 30 > 10 and position
                    // < 8, so it belongs to the previous month and the calendar steps back.
                    setPreviousMonth();
                    refreshCalendar();
                } else if ((gridvalue < 7) && (position > 28)) {
                    setNextMonth();
                    refreshCalendar();
                }
                ((CalendarAdapter) parent.getAdapter()).setSelected(v);


            }
        });

        // Assigned before the download starts and before calendarUpdater runs, both of which read
        // it.
        events = new ArrayList<>();

        list = (ListView) findViewById(R.id.list);
        // Sets up an adapter on the empty list, so the list click handler's adapter field is
        // non-null before the download finishes.
        refresh(events);

        // Runs in the background. onPreExecute clears events on the UI thread before the
        // request starts.
        new DownloadEvents().execute();

        Button b = (Button) findViewById(R.id.cart);
        b.setVisibility(View.GONE);
        b.setOnClickListener(listener);






        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                                    long arg3) {

                // In day mode, the tapped position is used directly as an index into dayEvents.
                if (which == 1) {
                    EventObj objEvent = dayEvents.get(position);

                    Intent i = new Intent(ctx, EventDesc.class);
                    i.putExtra("title", objEvent.getName());
                    // Detail text is the date and time, a blank line, then the description, shown
                    // as-is by EventDesc.
                    i.putExtra("desc", objEvent.getDate() + " " + objEvent.getTime() + "\n\n" +objEvent.getDesc());
                    startActivity(i);

                } else {

                    // In full-list mode, rows include date headers, so only EventObj items open
                    // the detail screen.
                    Item item = adapter.getItem(position);
                    if (item instanceof EventObj) {
                        EventObj objEvent = (EventObj) item;

                        Intent i = new Intent(ctx, EventDesc.class);
                        i.putExtra("title", objEvent.getName());
                        i.putExtra("desc", objEvent.getDate() + " " + objEvent.getTime() + "\n\n" +objEvent.getDesc());
                        startActivity(i);
                    }
                }

            }
        });

    }

    /**
     * Builds a fresh adapter each time, which sorts and regroups the given list, and replaces the
     * field the click handler reads.
     */
    private void refresh(ArrayList<EventObj> eventsToShow) {

        adapter = new EventsAdapter(this, eventsToShow);

        list.setAdapter(adapter);

    }


    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * In the last month, jumps to the first month of the next year on day 1. Otherwise adds one
     * month, keeping the day of the month where the calendar allows it.
     */
    protected void setNextMonth() {
        if (month.get(GregorianCalendar.MONTH) == month
                .getActualMaximum(GregorianCalendar.MONTH)) {
            month.set((month.get(GregorianCalendar.YEAR) + 1), month
                    .getActualMinimum(GregorianCalendar.MONTH), 1);
        } else {
            month.add(GregorianCalendar.MONTH, 1);
        }

    }

    /**
     * In the first month, moves to day 1 of the last month of the previous year. Otherwise
     * subtracts one month.
     */
    protected void setPreviousMonth() {
        if (month.get(GregorianCalendar.MONTH) == month
                .getActualMinimum(GregorianCalendar.MONTH)) {
            month.set((month.get(GregorianCalendar.YEAR) - 1), month
                    .getActualMaximum(GregorianCalendar.MONTH), 1);
        } else {
            month.add(GregorianCalendar.MONTH, -1);
        }

    }

    public void showToast(String string) {
        Toast.makeText(this, string, Toast.LENGTH_SHORT).show();

    }


    /**
     * Runs on the main thread through handler. It clears items, hands the list to the calendar
     * adapter, and notifies the grid to redraw.
     */
    public Runnable calendarUpdater = new Runnable() {

        public void run() {
            items.clear();

            new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            Log.v("devuser", "" + events.size());
            for (int i = 0; i < events.size(); i++) {
            }

            cadapter.setItems(items);
            cadapter.notifyDataSetChanged();

        }
    };

    /**
     * Called after each month change and after a download. The title uses "MMMM yyyy": the full
     * month name followed by a four-digit year.
     */
    public void refreshCalendar() {
        TextView title = (TextView) findViewById(R.id.ctitle);

        cadapter.refreshDays();
        cadapter.notifyDataSetChanged();
        handler.post(calendarUpdater); // generate some calendar items

        title.setText(android.text.format.DateFormat.format("MMMM yyyy", month));
    }

    /**
     * onPreExecute runs on the UI thread before the request, doInBackground performs the POST off
     * the UI thread, and onPostExecute parses the reply back on the UI thread.
     */
    class DownloadEvents extends AsyncTask<String, String, String> {
        ProgressDialog pd;

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Dismissed first, so the dialog closes on every path, including the early returns.
            pd.dismiss();
            // doInBackground turns a null reply or any exception into "", so failed requests end
            // at this alert.
            if (result == null || result.length() == 0) {
                Globals.showAlert(EventsList.this, "", "No entries found.");
                return;

            }

            JSONArray jAry;
            try {
                jAry = new JSONArray(result);
                if (jAry.length() == 0) {
                    Globals.showAlert(EventsList.this, "Empty", "No entries found.");
                    return;
                }
                // Every element needs all five keys. A missing key throws JSONException, which
                // skips the refresh below and leaves only the events added so far in events.
                for (int i = 0; i < jAry.length(); i++) {
                    JSONObject jObj = jAry.getJSONObject(i);
                    EventObj event = new EventObj();
                    event.setName(jObj.getString("event_name"));
                    event.setDesc(jObj.getString("event_description"));
                    event.setDate(jObj.getString("event_date"));
                    // Stored as "start - end", the form EventsAdapter splits on "-".
                    event.setTime(jObj.getString("event_st_time") + " - " + jObj.getString("event_end_time"));
                    events.add(event);
                }

                // Back to full-list mode, since the list now shows every downloaded event.
                which = 0;
                refresh(events);
                refreshCalendar();

            } catch (JSONException e) {
                e.printStackTrace();
                Globals.showAlert(EventsList.this, "", "No entries found.");

            }


        }

        protected void onPreExecute() {
            super.onPreExecute();

            pd = Globals.createProgressDialog(ctx);
            pd.show();
            // Cleared on the UI thread before the request, so events holds only this response's
            // entries.
            events.clear();

        }

        @Override
        protected String doInBackground(String... arg0) {
            HashMap<String, String> hashMap;
            String responseStr = "";
            try {
                hashMap = new HashMap<String, String>();
                // Concatenating with "" converts SALON_ID to the string value the parameter map
                // needs.
                hashMap.put("salon_id", Globals.SALON_ID + "");
                responseStr = ServerMethod.postParams(
                        Globals.MYSALON_EVENTS,
                        hashMap);

                if (responseStr == null) {
                    responseStr = "";

                }

                return responseStr;


            } catch (Exception e) {
            }
            // Any exception during the request is swallowed, and the initial "" is returned, which
            // onPostExecute reports as no entries.
            return responseStr;

        }
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.appts_events_list;
    }
}
