package com.fenvarix.events;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenvarix.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

/**
 * The cells of a month grid (seven columns): six weeks from the week holding the first of the
 * given month, which the caller moves and then calls refreshDays. dayString holds each cell's date
 * as yyyy-MM-dd; the dates given to setItems are shown in the accent colour.
 */
public class CalendarAdapter extends BaseAdapter {

    public static List<String> dayString = new ArrayList<>();

    private final LayoutInflater inflater;
    private final GregorianCalendar month;
    private final SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    private final String today = df.format(new Date());
    private ArrayList<String> items = new ArrayList<>();
    private String selectedDate;

    public CalendarAdapter(Context context, GregorianCalendar month) {
        inflater = LayoutInflater.from(context);
        this.month = month;
        refreshDays();
    }

    public void setItems(ArrayList<String> items) {
        this.items = items;
    }

    public void refreshDays() {
        dayString.clear();
        GregorianCalendar day = (GregorianCalendar) month.clone();
        day.set(GregorianCalendar.DAY_OF_MONTH, 1);
        day.add(GregorianCalendar.DAY_OF_MONTH, -((day.get(GregorianCalendar.DAY_OF_WEEK) - day.getFirstDayOfWeek() + 7) % 7));
        for (int i = 0; i < 42; i++) {
            dayString.add(df.format(day.getTime()));
            day.add(GregorianCalendar.DAY_OF_MONTH, 1);
        }
    }

    /** Marks the date of the given cell, which stays marked while the grid redraws. */
    public void setSelected(View view) {
        selectedDate = (String) view.getTag();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dayString.size();
    }

    @Override
    public Object getItem(int position) {
        return dayString.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : inflater.inflate(R.layout.item_calendar, parent, false);
        TextView day = (TextView) view.findViewById(R.id.tv_calendar);
        String date = dayString.get(position);
        boolean inMonth = Integer.parseInt(date.substring(5, 7)) == month.get(GregorianCalendar.MONTH) + 1;
        day.setText(String.valueOf(Integer.parseInt(date.substring(8))));
        day.setTextColor(items.contains(date) ? Color.rgb(0x00, 0x89, 0x7B) : inMonth ? Color.DKGRAY : Color.LTGRAY);
        day.setTypeface(date.equals(today) ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        view.setTag(date);
        view.setBackgroundResource(date.equals(selectedDate) ? R.drawable.circle_message : 0);
        return view;
    }
}
