/*
 * Shows a seven-day strip starting today in a seven-column GridView, with a month-and-year label
 * above it. init inflates the layout, and setUpWeekDays builds one CalendarDate per day, hands the
 * list to CalendarGridAdapter and registers this view as the grid's click listener. A tap marks
 * that day selected through the adapter, which redraws the grid, and is then passed to any
 * listener set with setOnItemClickListener. Selection lives in the isSelected flags of the shared
 * CalendarDate list, and getSelectedDate reads it back from there.
 */
package com.fenvarix.ui.screens.appointments;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cybetor.base.BaseRecycledAdapter;
import com.fenvarix.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

public class WeekCalendar extends LinearLayout implements AdapterView.OnItemClickListener {

	TextView				mMonthAndYear;
	GridView				gridView;
	CalendarGridAdapter		adapter;
	
	public WeekCalendar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		LayoutInflater.from(getContext()).inflate(R.layout.view_week_calendar, this, true);
		mMonthAndYear = (TextView) findViewById(R.id.text_month_year);
		gridView = (GridView) findViewById(R.id.grid_week_days);
		setUpWeekDays();
	}
	
	/**
	 * Item 0 is the day the view was built, so this moves the selection back to the first cell.
	 */
	public void goToToday() {
		adapter.setSelected(adapter.getItem(0));
		adapter.notifyDataSetChanged();
	}

	private void setUpWeekDays() {
		List<CalendarDate> calendarDates = new ArrayList<CalendarDate>();
		for (int i = 0; i < 7; i++) {
			SimpleDateFormat sdf = new SimpleDateFormat("EEE MMM dd, yyyy", Locale.getDefault());
			CalendarDate date = new CalendarDate();
			// Each day gets its own Calendar set to the current time, and i is added as days: i=3
			// gives three days after today, and add rolls over month and year ends by itself.
			Calendar cal = GregorianCalendar.getInstance();
			cal.setTime(new Date());

			if (i != 0) {
				cal.add(Calendar.DAY_OF_YEAR, i);
			}
			date.calendar = cal;
			date.dateString = sdf.format(cal.getTime());
			// Only the first day is preselected and sets the label, so the month and year shown
			// are today's even when the week runs into the next month; taps do not change the
			// label.
			if (i == 0) {
				date.isSelected = true;
				mMonthAndYear.setText(date.getMonthAndYear());
			}
			calendarDates.add(date);
		}
		gridView.setNumColumns(7);
		gridView.setGravity(Gravity.CENTER_VERTICAL);
		gridView.setVerticalSpacing(1);
		gridView.setHorizontalSpacing(1);
		adapter = new CalendarGridAdapter(getContext(), calendarDates);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(this);
	}

	/**
	 * Optional; onItemClick checks it for null before passing the tapped day on.
	 */
	BaseRecycledAdapter.OnItemClickListener<CalendarDate> onItemClickListener;

	public void setOnItemClickListener(BaseRecycledAdapter.OnItemClickListener<CalendarDate> onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position indexes straight into the adapter's list because the grid shows every item in
		// list order.
		CalendarDate date = adapter.getItem(position);
		adapter.setSelected(date);
		if (onItemClickListener != null) {
			onItemClickListener.onItemClick(date);
		}
	}
	
	/**
	 * Adapter over the list built by setUpWeekDays; it keeps that same list, so the flags changed
	 * by setSelected are what getView reads on the next redraw.
	 */
	static class CalendarGridAdapter extends BaseAdapter {

		Context					context;
		List<CalendarDate>		dates;

		CalendarGridAdapter(Context context, List<CalendarDate> dates) {
			this.context = context;
			this.dates = dates;
		}

		@Override
		public CalendarDate getItem(int i) {
			return dates.get(i);
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public int getCount() {
			return dates.size();
		}

		@Override
		public View getView(int i, View view, ViewGroup viewGroup) {
			// A recycled cell is reused when given, otherwise a new one is inflated without a
			// parent; every field is then rebound so a reused cell carries nothing over from
			// another day.
			if (view == null) {
				view = LayoutInflater.from(context).inflate(R.layout.view_week_calendar_item, null);
			}
			TextView day = (TextView) view.findViewById(R.id.text_day_num);
			TextView weekDay = (TextView) view.findViewById(R.id.text_week_day);
			CalendarDate date = getItem(i);
			weekDay.setText(date.getWeekDayName());
			day.setText(String.valueOf(date.getDay()));
			
			// The selected day gets the inverse circle and the main colour, and every other day
			// gets a transparent background with the inverse colour.
			if (date.isSelected) {
				day.setBackgroundResource(R.drawable.shape_circle_inverse);
				day.setTextColor(context.getResources().getColor(R.color.main_color));
			} else {
				day.setBackgroundResource(android.R.color.transparent);
				day.setTextColor(context.getResources().getColor(R.color.inverse_color));
			}
			return view;
		}

		/**
		 * Clears every flag before setting the chosen one, so at most one day is selected; a date
		 * not taken from this list leaves no shown cell selected.
		 */
		public void setSelected(CalendarDate date) {
			for (CalendarDate d: dates) {
				d.isSelected = false;
			}
			date.isSelected = true;
			notifyDataSetChanged();
		}

		/**
		 * Returns the Calendar of the first flagged day, or a fresh current-time Calendar when
		 * none is flagged.
		 */
		public Calendar getSelectedDate() {
			for (CalendarDate d: dates) {
				if (d.isSelected) {
					return d.calendar;
				}
			}
			return Calendar.getInstance();
		}
		
	}

	/**
	 * One day of the strip: calendar holds the date with the time of day it was created,
	 * dateString its default-locale "EEE MMM dd, yyyy" text, and isSelected the package-private
	 * flag the adapter toggles.
	 */
	public static class CalendarDate {

		public Calendar	calendar;
		public String	dateString;
		boolean			isSelected	= false;

		public int getDay() {
			return calendar.get(Calendar.DATE);
		}

		/**
		 * Names use Locale.US whatever the device locale, so the weekday is an upper-cased English
		 * short name such as MON.
		 */
		public String getWeekDayName() {
			return calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.US).toUpperCase();
		}

		public String getMonthName() {
			return calendar.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.US);
		}
		
		public int getYear() {
			return calendar.get(Calendar.YEAR);
		}
		
		/**
		 * Joins the upper-cased short English month name and the year with one space between them.
		 */
		public String getMonthAndYear() {
			return getMonthName().toUpperCase() + " " + getYear();
		}
		
		/**
		 * Formats with the device's default locale, unlike the fixed US names above.
		 */
		public String getDateString(String format) {
			SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());
			return sdf.format(calendar.getTime());
		}

	}

	/**
	 * The adapter is created in the constructor through init, so this can be called as soon as the
	 * view exists.
	 */
	public Calendar getSelectedDate() {
		return adapter.getSelectedDate();
	}
}
