package com.fenvarix.pickerwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import com.fenvarix.R;

import java.util.Calendar;

/**
 * A date picker above a time picker, both writing into mCalendar, which starts at now.
 */
public class DateTimePicker extends LinearLayout implements DatePicker.OnDateChangedListener, TimePicker.OnTimeChangedListener {

    public Calendar mCalendar = Calendar.getInstance();
    private final DatePicker datePicker;
    private final TimePicker timePicker;

    public DateTimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, R.layout.date_time_picker, this);
        datePicker = (DatePicker) findViewById(R.id.date_picker);
        timePicker = (TimePicker) findViewById(R.id.time_picker);
        timePicker.setOnTimeChangedListener(this);
        updateDateTime(mCalendar);
    }

    /** Shows the date and time of the given calendar and keeps them in mCalendar. */
    public void updateDateTime(Calendar calendar) {
        mCalendar.setTimeInMillis(calendar.getTimeInMillis());
        datePicker.init(mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH), mCalendar.get(Calendar.DAY_OF_MONTH), this);
        int minute = mCalendar.get(Calendar.MINUTE);
        timePicker.setCurrentHour(mCalendar.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(minute);
    }

    /** Back to the present date and time. */
    public void reset() {
        updateDateTime(Calendar.getInstance());
    }

    public void setIs24HourView(boolean is24HourView) {
        timePicker.setIs24HourView(is24HourView);
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int month, int day) {
        mCalendar.set(year, month, day);
    }

    @Override
    public void onTimeChanged(TimePicker view, int hour, int minute) {
        mCalendar.set(Calendar.HOUR_OF_DAY, hour);
        mCalendar.set(Calendar.MINUTE, minute);
    }
}
