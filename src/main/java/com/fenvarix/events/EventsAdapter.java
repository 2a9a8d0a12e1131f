/*
 * Turns a list of events into the rows of a ListView, with each group of events preceded by a date
 * header row. The constructor calls groupEvents, which sorts the events, groups them by the
 * FormattedDate parsed from each event's date, and flattens the groups into items. getCount,
 * getItem and getItemViewType all read that one list, and getView uses each item's type to inflate
 * either a header row or an event row, which bindEvent then fills.
 */
package com.fenvarix.events;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cybetor.utils.Item;
import com.cybetor.utils.TimeUtils;
import com.fenvarix.R;
import com.fenvarix.cache.ImageLoader;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

@Deprecated
public class EventsAdapter extends BaseAdapter {
    int isShipping;

    private Activity activity;

    /**
     * Static, so every adapter instance uses the inflater set by the most recently constructed
     * adapter.
     */
    private static LayoutInflater inflater = null;

    /**
     * Holds FormattedDate headers and EventObj rows mixed together in display order.
     */
    ArrayList<Item> items;

    ImageLoader imageloader;

    public EventsAdapter(Activity act, ArrayList<EventObj> eventList) {
        activity = act;
        inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageloader = new ImageLoader(activity);
        // groupEvents fills the items field as a side effect, and its return value is not used
        // here.
        groupEvents(eventList);
    }

    private ArrayList<Item> groupEvents(ArrayList<EventObj> events) {
        // Sorts the caller's list in place using EventObj's natural ordering, so lists passed in
        // from EventsList are reordered too.
        Collections.sort(events);
        items = new ArrayList<>();
        // LinkedHashMap keeps the groups in first-seen order, which follows the sort above. Two
        // events share a group only when their parsed keys are equal under FormattedDate's equals
        // and hashCode.
        HashMap<TimeUtils.FormattedDate, ArrayList<EventObj>> groupedMap = new LinkedHashMap<>();
        for (EventObj event : events) {
            try {
                TimeUtils.FormattedDate date = TimeUtils.parseDate(event.getDate(), "MM-dd-yyyy");
                ArrayList<EventObj> eventInMap = groupedMap.get(date);
                if (eventInMap == null) {
                    eventInMap = new ArrayList<>();
                }
                eventInMap.add(event);
                groupedMap.put(date, eventInMap);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        // Example: events e1 and e2 on date A and e3 on date B give items [A, e1, e2, B, e3], so
        // getCount returns 5.
        for (Map.Entry<TimeUtils.FormattedDate, ArrayList<EventObj>> entry : groupedMap.entrySet()) {
            TimeUtils.FormattedDate key = entry.getKey();
            ArrayList<EventObj> value = entry.getValue();
            items.add(key);
            items.addAll(value);
        }
        return items;
    }

    public int getCount() {
        return items.size();
    }

    public Item getItem(int position) {
        return items.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * ListView hands back a convertView only from a row of the same view type, so getView can
     * reuse convertView without checking which layout it holds.
     */
    public int getViewTypeCount() {
        return 2;
    }

    public int getItemViewType(int position) {
        return items.get(position).getItemType();
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        int type = getItemViewType(position);
        switch (type) {
            case Item.DATE:
                if (convertView == null)
                    vi = inflater.inflate(R.layout.event_item_header, null);
                TextView textViewHeader = (TextView) vi.findViewById(R.id.textViewHeader);
                TimeUtils.FormattedDate formattedDate = (TimeUtils.FormattedDate) items.get(position);
                // The header shows only the key's month and year.
                textViewHeader.setText(formattedDate.month + " " + formattedDate.year);
                break;
            case Item.EVENT:
                if (convertView == null)
                    vi = inflater.inflate(R.layout.event_item, null);
                EventObj event = (EventObj) items.get(position);
                bindEvent(vi, event);
                break;
        }
        return vi;
    }

    private void bindEvent(View vi, EventObj obj) {
        TextView text = (TextView) vi.findViewById(R.id.title);
        TextView desc = (TextView) vi.findViewById(R.id.desc);
        TextView time = (TextView) vi.findViewById(R.id.textViewEventTime);
        TextView day = (TextView) vi.findViewById(R.id.textViewEventDateDay);
        TextView dayName = (TextView) vi.findViewById(R.id.textViewEventDayName);
        try {
            TimeUtils.FormattedDate formattedDate = TimeUtils.parseDate(obj.getDate(), "MM-dd-yyyy");
            dayName.setText(formattedDate.dayName);
            day.setText(String.valueOf(formattedDate.day));
            // Time is stored as "start - end", so splitting on "-" keeps the start. For example,
            // "9:00 AM - 11:00 AM" becomes "9:00 AM".
            time.setText(obj.getTime().split("-")[0].trim());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Name and description are set outside the try block, so they appear even when the date
        // cannot be parsed.
        text.setText(obj.getName());
        desc.setText(obj.getDesc());
    }

}
