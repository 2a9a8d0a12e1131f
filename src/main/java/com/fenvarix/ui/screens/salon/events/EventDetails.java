/*
 * Screen to view, edit or create one salon event. If the launching intent carries an Event parcel,
 * the form is filled from it and the menu action updates it; otherwise the screen is in add mode,
 * the add-to-calendar link is hidden and the action creates a new event. The date and time fields
 * open pickers seeded from their current text through parseDate and parseTime. isValidEvent copies
 * the form into the event before every save or calendar export, and a save whose callback fires
 * returns the event to the caller with RESULT_OK.
 */
package com.fenvarix.ui.screens.salon.events;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import com.cybetor.base.BaseActivity;
import com.cybetor.models.BaseResponse;
import com.cybetor.models.events.Event;
import com.cybetor.models.reports.OnResponse;
import com.cybetor.network.RequestManager;
import com.cybetor.ui.managers.UserManager;
import com.cybetor.utils.TimeUtils;
import com.cybetor.utils.Utils;
import com.fenvarix.R;
import com.fenvarix.ui.customviews.TextViewEditText;

import java.util.Calendar;

public class EventDetails extends BaseActivity {

    /**
     * Null means add mode at start; isValidEvent creates one on demand, and both addEvent and
     * updateEvent send this same object.
     */
    Event event = null;
    TextViewEditText mName, mDate, mStartTime, mEndTime;
    EditText mDescription;
    /**
     * Never set from a loaded event; it is read only when isValidEvent copies it into pushStatus.
     */
    SwitchCompat mNotifyUsers;
    /**
     * Fixed once in onCreate and not changed when isValidEvent later creates an event, so add mode
     * survives a failed validation.
     */
    boolean isAdd = false;
    TextView addToCalendar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_details);
        mName = bindTE(R.id.edit_name);
        mDate = bindTE(R.id.edit_date);
        mEndTime = bindTE(R.id.edit_end_time);
        mStartTime = bindTE(R.id.edit_start_time);
        addToCalendar = bindTextView(R.id.text_add);
        mDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickDate();
            }
        });
        mStartTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickTime(true);
            }
        });
        mEndTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickTime(false);
            }
        });
        mDescription = bindEdit(R.id.edit_text_description);
        mNotifyUsers = (SwitchCompat) findViewById(R.id.switch_notify_users);
        setTitle(R.string.event_details);
        showBackArrow();
        Intent intent = getIntent();
        if (intent != null) {
            // The extra is keyed by the Event class's simple name, the same key used for the
            // result extra in addEvent and updateEvent.
            event = intent.getParcelableExtra(Event.class.getSimpleName());
            if (event != null) {
                fillDetails(event);
            }

            // Applied after fillDetails, so a "Date" extra overrides a loaded event's own date
            // when both are present.
            String date = intent.getStringExtra("Date");
            if (!TextUtils.isEmpty(date)) {
                mDate.setEditText(date);
            }
        }
        isAdd = event == null;

        if (isAdd) {
            addToCalendar.setVisibility(View.GONE);
        }
    }

    public void pickDate() {
        Calendar calendar = parseDate(mDate.getEditText());
        Calendar today = Calendar.getInstance();
        // A field date before now, or an empty or unparsable field, starts the picker at today.
        if (calendar.before(today)) {
            calendar = today;
        }
        if (calendar.getTimeInMillis() >= today.getTimeInMillis()) {
            DatePickerDialog dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    // Writes MM-DD-YYYY with month and day zero-padded; monthOfYear is zero-based,
                    // so month index 2 and day 5 give "03-05-" followed by the year.
                    String month;
                    if (monthOfYear + 1 <= 9) {
                        month = "0" + (monthOfYear + 1);
                    } else {
                        month = "" + (monthOfYear + 1);
                    }
                    String dayString = dayOfMonth <= 9 ? "0" + dayOfMonth : "" + dayOfMonth;
                    mDate.setEditText(month + "-" + dayString + "-" + year);

                }
            }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
            // Days before now cannot be chosen in the picker.
            dialog.getDatePicker().setMinDate(today.getTimeInMillis());
            dialog.show();
        }

    }

    /**
     * Reads the MM-DD-YYYY text written by pickDate: first part month, second day, third year. The
     * result starts as the current instant, so its time of day is now; null or a two-part string
     * throws before any field is set, and the current date is returned.
     */
    private Calendar parseDate(String date) {
        Calendar calendar = Calendar.getInstance();
        try {
            String[] currentDate = date.split("-");
            if (currentDate.length >= 2) {
                int day = Utils.parseInt(currentDate[1]);
                int month = Utils.parseInt(currentDate[0]);
                int year = Utils.parseInt(currentDate[2]);
                calendar.set(Calendar.DAY_OF_MONTH, day);
                // Calendar months are zero-based, so text month 3 becomes index 2.
                calendar.set(Calendar.MONTH, month - 1);
                calendar.set(Calendar.YEAR, year);

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return calendar;
    }

    /**
     * Takes the hour before the colon and the minutes before the first space; an AM or PM suffix
     * turns the hour into 24-hour form, so "7:30 PM" yields 19:30. Any unparsable input yields the
     * current time.
     */
    private Calendar parseTime(String time) {
        Calendar calendar = Calendar.getInstance();
        try {
            String[] times = time.split(":");
            if (times.length >= 2) {
                int hour = Utils.parseInt(times[0]);
                int min = Utils.parseInt(times[1].split(" ")[0]);
                String[] parts = times[1].split(" ");
                String suffix = parts.length > 1 ? parts[1] : "";
                if ("PM".equalsIgnoreCase(suffix)) {
                    // 12 PM stays 12 and 12 AM becomes 0; with no suffix the hour is taken as
                    // 24-hour.
                    hour = hour % 12 + 12;
                } else if ("AM".equalsIgnoreCase(suffix)) {
                    hour = hour % 12;
                }
                calendar.set(Calendar.HOUR_OF_DAY, hour);
                calendar.set(Calendar.MINUTE, min);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return calendar;
    }

    /**
     * Seeds the dialog from the start or end field's current text; the final false makes the
     * dialog use 12-hour mode.
     */
    public void pickTime(final boolean start) {
        Calendar calendar = parseTime(start ? mStartTime.getEditText() : mEndTime.getEditText());
        TimePickerDialog mTimePicker = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                // The text stored here is what parseTime reads back next time, so the picker
                // reopens at the stored time only if that text parses there.
                String time = TimeUtils.correctTime(hourOfDay, minute, false);
                if (start) {
                    mStartTime.setEditText(time);
                } else {
                    mEndTime.setEditText(time);
                }
            }
        }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), false);
        mTimePicker.show();
    }

    private TextViewEditText bindTE(int id) {
        return (TextViewEditText) findViewById(id);
    }

    public TextView bindTextView(int id) {
        return ((TextView) findViewById(id));
    }

    /**
     * The date field receives the event's stored date text as is, and pickDate and addToMyCalendar
     * later read it as MM-DD-YYYY.
     */
    private void fillDetails(Event event) {
        mName.setEditText(event.getEventName());
        mDate.setEditText(event.getEventDate());
        mStartTime.setEditText(event.getEventStartTime());
        mEndTime.setEditText(event.getEventEndTime());
        mDescription.setText(event.getEventDescription());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_update, menu);
        // The label checks event rather than isAdd, since the menu is built from the state after
        // onCreate.
        if (event == null) {
            menu.findItem(R.id.action_update).setTitle(R.string.add);
        }
        Utils.log(this, "UserManager.getMySalon().canEditEvent : " + UserManager.getMySalon().canEditEvent);
        // The save action is hidden when the salon's canEditEvent flag is false, so such users can
        // only view.
        menu.findItem(R.id.action_update).setVisible(UserManager.getMySalon().canEditEvent);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_update:
                // Chosen by isAdd rather than event, because after a failed check in add mode
                // event is no longer null yet the save must still be an add.
                if (isAdd) {
                    addEvent();
                } else {
                    updateEvent();
                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }


    private void updateEvent() {
        if (isValidEvent()) {
            RequestManager requestManager = new RequestManager(this);
            // The callback does not read baseResponse; reaching it is enough to return the event
            // and close.
            requestManager.updateEvent(event, new OnResponse<BaseResponse>() {
                @Override
                public void onResponse(BaseResponse baseResponse) {
                    Intent data = new Intent();
                    data.putExtra(Event.class.getSimpleName(), event);
                    setResult(RESULT_OK, data);
                    finish();
                }
            });
        }
    }


    public void addEvent() {
        if (isValidEvent()) {
            RequestManager requestManager = new RequestManager(this);
            // Sends the event built by isValidEvent; its result handling matches updateEvent.
            requestManager.addEvent(event, new OnResponse<BaseResponse>() {
                @Override
                public void onResponse(BaseResponse baseResponse) {
                    Intent data = new Intent();
                    data.putExtra(Event.class.getSimpleName(), event);
                    setResult(RESULT_OK, data);
                    finish();
                }
            });
        }
    }

    /**
     * Copies the form into event before checking, so even a failing check leaves the event holding
     * the current form values. Name and description are trimmed, date and times are not; status is
     * always "Active". Checks run in order name, description, date, then the time pair, and only
     * the first failure shows a snackbar.
     */
    private boolean isValidEvent() {
        if (event == null) {
            event = new Event();
        }
        event.eventName = mName.getEditText().trim();
        event.eventDescription = mDescription.getText().toString().trim();
        event.eventDate = mDate.getEditText();
        event.eventStartTime = mStartTime.getEditText();
        event.eventEndTime = mEndTime.getEditText();
        event.eventStatus = "Active";
        event.pushStatus = mNotifyUsers.isChecked();
        if (TextUtils.isEmpty(event.eventName)) {
            showSnackBar(R.string.please_enter_event_name);
        } else if (TextUtils.isEmpty(event.eventDescription)) {
            showSnackBar(R.string.please_enter_event_description);
        } else if (TextUtils.isEmpty(event.eventDate)) {
            showSnackBar(R.string.please_select_event_date);
        } else if (!TimeUtils.isValidTime(event.eventStartTime, event.eventEndTime)) {
            showSnackBar(R.string.please_select_valid_time);
        } else {
            return true;
        }
        return false;
    }

    public void addEventToSystemCalendar(String title, String description, long startTime, long endTime) {

        Intent intent = null;
        try {
            // ACTION_EDIT with the calendar event type opens a calendar app's editor prefilled
            // with these extras; begin and end are epoch milliseconds.
            intent = new Intent(Intent.ACTION_EDIT);
            intent.setType("vnd.android.cursor.item/event");
            intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, startTime);
            intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endTime);
            // Not all-day, since begin and end carry times.
            intent.putExtra(CalendarContract.Events.ALL_DAY, false);
            intent.putExtra(CalendarContract.Events.TITLE, title);
            intent.putExtra(CalendarContract.Events.DESCRIPTION, description);
            startActivity(intent);
        } catch (Exception e) {
            // Other exceptions are swallowed without a message; only a missing calendar app shows
            // a snackbar.
            if (e instanceof ActivityNotFoundException)
                showSnackBar(R.string.no_app_found_to_perform_this_action);
        }
    }

    /**
     * Validates first, which also refreshes event from the form, then builds begin and end on one
     * day: the date comes from parseDate and each hour and minute from parseTime. For a date
     * "03-05-…" with "7:30 PM" and "9:00 PM", begin is 19:30 and end 21:00 on that day.
     */
    public void addToMyCalendar(View view) {

        if (isValidEvent()) {
            String date = event.getEventDate();
            String startTime = event.eventStartTime;
            String endTime = event.eventEndTime;

            Calendar calendar = parseDate(date);
            Calendar startCalendar = parseTime(startTime);
            calendar.set(Calendar.HOUR_OF_DAY, startCalendar.get(Calendar.HOUR_OF_DAY));
            calendar.set(Calendar.MINUTE, startCalendar.get(Calendar.MINUTE));
            // Seconds and milliseconds still hold the instant parseDate created the calendar, so
            // both times carry that same offset.
            long startMS = calendar.getTimeInMillis();

            Calendar endCalendar = parseTime(endTime);
            // The same calendar is reused, so the end shares the start's day; an end time earlier
            // in the day than the start gives an end before the begin.
            calendar.set(Calendar.HOUR_OF_DAY, endCalendar.get(Calendar.HOUR_OF_DAY));
            calendar.set(Calendar.MINUTE, endCalendar.get(Calendar.MINUTE));
            long endMS = calendar.getTimeInMillis();

            addEventToSystemCalendar(event.eventName, event.eventDescription, startMS, endMS);
        }
    }
}
