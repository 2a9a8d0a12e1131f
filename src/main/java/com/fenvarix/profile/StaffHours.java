/*
 * Lets a staff member add, update or delete weekly working-hour entries. Existing entries come
 * from day names and hour ranges in the launching intent and from comma-separated timing ids kept
 * in preferences, and they are held in parallel lists where index i describes one entry. The
 * segmented control sets the mode, which swaps the spinner between the seven fixed weekdays (Add)
 * and the existing entries (Update or Delete). The start and end buttons share one time picker and
 * are told apart by flag. Submit runs doModifyHours, and when the server returns a true status the
 * lists, the stored preferences and the spinner are rebuilt from its reply.
 */
package com.fenvarix.profile;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TimePicker;
import android.widget.Toast;

import com.cybetor.utils.Globals;
import com.fenvarix.BaseActivity;
import com.fenvarix.R;
import com.fenvarix.ServerMethod;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class StaffHours extends BaseActivity {

    Context ctx;

    Button startBtn, endBtn, submitBtn;
    SegmentedGroup segmentedGroup;
    ArrayAdapter<String> dataAdapter;
    Spinner _spinner;
    /**
     * weekDaysExist, hoursExist and dayIdsExist are parallel by index, and addWeeksHours holds a
     * "day range" label at the same index; every add, set or remove must hit all of them at the
     * same position, or a label ends up paired with another entry's timing id.
     */
    List<String> weekDaysExist, hoursExist, addWeeksHours, dayIdsExist;
    String[] _weekDaysExist, _hoursExist, _dayIdsExist;

    String _weekDays[] = {"Monday", "Tuesday", "Wednesday", "Thursday", "Friday",
            "Saturday", "Sunday"};

    /**
     * _timeIdStr is set only when an existing entry is selected in Update or Delete mode, so in
     * Add mode it keeps whatever value it last had when it is sent.
     */
    String _dayNameStr, startTimeStr, endTimeStr, time_ids, _timeIdStr;
    /**
     * Sent to the server as the action and compared with "Add", "Update" and "Delete"; any other
     * value leaves the lists untouched in onPostExecute.
     */
    String isAddOrOther = "Add";
    RelativeLayout _spinnerLayout;

    /**
     * hour and minute are the values the time picker opens with; flag is 1 for the start button
     * and 2 for the end button.
     */
    int hour, minute, flag;
    static final int TIME_DIALOG_ID = 1111;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        ctx = StaffHours.this;
        setActionBarTitle("Hours");

        _weekDaysExist = getIntent().getStringArrayExtra("days");
        _hoursExist = getIntent().getStringArrayExtra("hours");
        time_ids = Globals.loadPreferences(ctx, "timing_id");
        Globals.Log("Timing ids: " + time_ids);
        Globals.Log("Timing ids length: " + time_ids.length());
        try {
            // The lists are filled only when the stored id string is non-empty; splitting "" still
            // yields one empty element, which the length check keeps out of dayIdsExist.
            _dayIdsExist = time_ids.split(",");
            dayIdsExist = new ArrayList<String>();
            hoursExist = new ArrayList<String>();
            weekDaysExist = new ArrayList<String>();
            Globals.Log("Timing ids string array lenght: " + _dayIdsExist.length);
            if (time_ids.length() > 0 && time_ids != null) {
                for (String s : _dayIdsExist)
                    dayIdsExist.add(s);
                for (String s : _hoursExist)
                    hoursExist.add(s);
                for (String s : _weekDaysExist)
                    weekDaysExist.add(s);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // keep the "Add" default when the caller passes no mode
        String mode = getIntent().getStringExtra("isAddorOther");
        if (mode != null)
            isAddOrOther = mode;

        _spinnerLayout = (RelativeLayout) findViewById(R.id.spinner_layout);
        _spinner = (Spinner) findViewById(R.id.spinnervalues);

        startBtn = (Button) findViewById(R.id.start_btn);
        endBtn = (Button) findViewById(R.id.end_btn);
        submitBtn = (Button) findViewById(R.id.hours_submit);

        String _days = Globals.loadPreferences(ctx, "days");

        addWeeksHours = new ArrayList<String>();

        // Builds spinner labels such as "Monday 9:00 AM - 5:00 PM"; hoursExist must be at least as
        // long as weekDaysExist.
        for (int i = 0; i < weekDaysExist.size(); i++) {
            addWeeksHours.add(weekDaysExist.get(i) + " " + hoursExist.get(i));
        }
        // Application of the Array to the Spinner

        setAdapterValues(isAddOrOther);
        _spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position,
                                       long id) {

                // In Add mode the position indexes the fixed weekday array. In other modes it
                // indexes the parallel lists and loads that entry's existing range into the two
                // buttons.
                if (isAddOrOther.equals("Add")) {
                    _dayNameStr = _weekDays[position];
                } else {
                    _timeIdStr = dayIdsExist.get(position);
                    _dayNameStr = weekDaysExist.get(position);
                    setTimeToBtns(hoursExist.get(position));
                    Globals.Log("Time IDs: " + hoursExist.get(position));
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });
        segmentedGroup = (SegmentedGroup) findViewById(R.id.segmentedcontrol_hours);
        segmentedGroup.setTintColor(getResources().getColor(R.color.inverse_color), getResources().getColor(R.color.main_color));
        segmentedGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {

                String _days = Globals.loadPreferences(ctx, "days");

                switch (i) {

                    case R.id.seg_add:
                        isAddOrOther = "Add";
                        setAdapterValues("Add");
                        break;

                    case R.id.seg_delete: {
                        // Update and Delete need existing entries, which are judged by the stored
                        // "days" preference; when it is blank the control goes back to Add and an
                        // alert is shown.
                        if (_days.trim().length() == 0 || _days == null) {

                            radioGroup.check(R.id.seg_add);
                            Globals.showAlert(ctx, "", "No existing hours found");
                        } else {

                            isAddOrOther = "Delete";
                            setAdapterValues("Delete");
                        }
                    }
                    break;

                    case R.id.seg_update: {

                        if (_days.trim().length() == 0 || _days == null) {

                            radioGroup.check(R.id.seg_add);
                            Globals.showAlert(ctx, "", "No existing hours found");
                        } else {

                            isAddOrOther = "Update";
                            setAdapterValues("Update");
                        }
                    }
                    break;

                }
            }
        });

        startBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The flag tells timePickerListener which button receives the chosen time from the
                // shared dialog.
                flag = 1;
                showDialog(TIME_DIALOG_ID);
            }
        });

        endBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                flag = 2;
                showDialog(TIME_DIALOG_ID);
            }
        });

        // Both buttons start at the current time; for example, 14:05 shows as "2:05 PM" on each.
        final Calendar c = Calendar.getInstance();
        hour = c.get(Calendar.HOUR_OF_DAY);
        minute = c.get(Calendar.MINUTE);
        // set current time into textbox
        updateTime(hour, minute, 1);
        updateTime(hour, minute, 2);
        submitBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The button labels are sent exactly as shown, in "h:mm AM/PM" form.
                startTimeStr = startBtn.getText().toString();
                endTimeStr = endBtn.getText().toString();
                new doModifyHours().execute();
            }
        });
    }


    void setTimeToBtns(String hour) {

        Globals.Log("hours split data: " + hour);
        // Expects "start - end" in 12-hour form. For example, "9:00 AM - 5:30 PM" splits on "-"
        // into "9:00 AM" and "5:30 PM", getParseTime turns these into "09:00" and "17:30", and the
        // parts 9,0 and 17,30 go to updateTime.
        String[] times = hour.split("-");
        String startTime = getParseTime(times[0].trim());
        String endTime = getParseTime(times[1].trim());

        String[] startTimes = startTime.split(":");
        String[] endTimes = endTime.split(":");

        int startHr = Integer.parseInt(startTimes[0]);
        int startMin = Integer.parseInt(startTimes[1]);
        int endHr = Integer.parseInt(endTimes[0]);
        int endMin = Integer.parseInt(endTimes[1]);

        updateTime(startHr, startMin, 1);
        updateTime(endHr, endMin, 2);
    }

    /**
     * Converts 12-hour text to 24-hour text, e.g. "5:00 PM" to "17:00". AM/PM markers are matched
     * in English, and "" is returned when parsing fails.
     */
    String getParseTime(String time) {
        final SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.US);
        final SimpleDateFormat dateFormat = new SimpleDateFormat("hh:mm a", Locale.US);
        String parsedDate = "";
        try {
            final Date date = dateFormat.parse(time);
            parsedDate = sdf.format(date);
        } catch (final ParseException e) {
            e.printStackTrace();
        }

        return parsedDate;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.add_hours;
    }

    boolean isSetTime = false;

    /**
     * Add lists the seven weekday names; every other mode lists the labels of existing entries, so
     * positions line up with the parallel lists.
     */
    void setAdapterValues(String type) {

        if (type.equals("Add")) {
            isSetTime = false;
            dataAdapter = new ArrayAdapter<String>(this,
                    R.layout.spinner_item, _weekDays);
        } else {
            isSetTime = true;
            dataAdapter = new ArrayAdapter<String>(this,
                    R.layout.spinner_item, addWeeksHours);
        }

        dataAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        _spinner.setAdapter(dataAdapter);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            // The false argument makes the picker use 12-hour display.
            case TIME_DIALOG_ID:
                // set time picker as current time
                return new TimePickerDialog(this, timePickerListener, hour, minute,
                        false);
        }
        return null;
    }

    private TimePickerDialog.OnTimeSetListener timePickerListener = new TimePickerDialog.OnTimeSetListener() {
        // Stores the picked time so a later dialog opens with it, then writes it to the start or
        // end button according to flag.
        public void onTimeSet(TimePicker view, int selectedHour, int selectedMinute) {
            hour = selectedHour;
            minute = selectedMinute;

            updateTime(hour, minute, flag);
        }

    };

    /**
     * Pads 0 to 9 with a leading zero; for example, 7 becomes "07" and 12 stays "12".
     */
    private static String utilTime(int value) {

        if (value < 10)
            return "0" + String.valueOf(value);
        else
            return String.valueOf(value);
    }

    /**
     * Converts 24-hour values into a 12-hour label: 0 becomes 12 AM, 12 stays 12 PM, and 13 to 23
     * drop by 12 with PM. The hour is not padded but minutes are, so (0,5) gives "12:05 AM" and
     * (13,30) gives "1:30 PM". A flag of 1 writes the start button, and any other value writes the
     * end button.
     */
    private void updateTime(int hours, int mins, int flag) {

        String timeSet = "";
        if (hours > 12) {
            hours -= 12;
            timeSet = "PM";
        } else if (hours == 0) {
            hours += 12;
            timeSet = "AM";
        } else if (hours == 12)
            timeSet = "PM";
        else
            timeSet = "AM";


        String minutes = "";
        if (mins < 10)
            minutes = "0" + mins;
        else
            minutes = String.valueOf(mins);

        String aTime = hours + ":" + minutes + " " + timeSet;
        if (flag == 1)
            startBtn.setText(aTime);
        else
            endBtn.setText(aTime);
    }

    /**
     * Sends the staff id from preferences together with the timing id, day, start time, end time
     * and mode to the server off the UI thread, then applies the JSON reply on the UI thread.
     */
    class doModifyHours extends AsyncTask<Void, String, String> {

        ProgressDialog pd;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = Globals.createProgressDialog(ctx);
            pd.show();
        }

        @Override
        protected String doInBackground(Void... params) {
            String res = ServerMethod.modifyHours(ctx, Globals.loadPreferences(ctx, "staff_id"), _timeIdStr, _dayNameStr,
                    startTimeStr, endTimeStr, isAddOrOther);
            Globals.Log("modify hours : " + res);
            return res;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            pd.dismiss();

            Globals.Log("weekDaysExist str val length: " + weekDaysExist.size());
            try {
                // A reply that cannot be parsed, or one missing a key, lands in the catch, which
                // only prints the stack trace.
                JSONObject resultObj = new JSONObject(result);
                String status = resultObj.getString("status");
                if (status.equalsIgnoreCase("true")) {
                    // Add appends the new entry at the end of all four lists, using the server's
                    // start_time, end_time and timing_id rather than the button text.
                    if (isAddOrOther.equals("Add")) {
                        String addDay = _dayNameStr + " " + resultObj.getString("start_time")
                                + " - " + resultObj.getString("end_time");
                        addWeeksHours.add(addDay);

                        weekDaysExist.add(_dayNameStr);
                        String addHrs = resultObj.getString("start_time") + " - " + resultObj.getString("end_time");
                        dayIdsExist.add(resultObj.getString("timing_id"));
                        hoursExist.add(addHrs);
                        Toast.makeText(ctx, "Added Hours successfully.", Toast.LENGTH_SHORT).show();

                    } else if (isAddOrOther.equals("Update")) {
                        String addDay = _dayNameStr + " " + resultObj.getString("start_time")
                                + " - " + resultObj.getString("end_time");
                        String updateHrs = resultObj.getString("start_time") + " - " + resultObj.getString("end_time");
                        // Update replaces the day, label and range at the selected spinner
                        // position; the timing id at that position is kept.
                        weekDaysExist.set(_spinner.getSelectedItemPosition(), _dayNameStr);
                        addWeeksHours.set(_spinner.getSelectedItemPosition(), addDay);
                        hoursExist.set(_spinner.getSelectedItemPosition(), updateHrs);
                        Toast.makeText(ctx, "Updated " + _dayNameStr + " Hours successfully.", Toast.LENGTH_SHORT).show();

                    } else if (isAddOrOther.equals("Delete")) {
                        // Delete removes the selected position from all four lists.
                        addWeeksHours.remove(_spinner.getSelectedItemPosition());
                        dayIdsExist.remove(_spinner.getSelectedItemPosition());
                        hoursExist.remove(_spinner.getSelectedItemPosition());
                        weekDaysExist.remove(_spinner.getSelectedItemPosition());
                        Toast.makeText(ctx, "Deleted " + _dayNameStr + " Hours successfully.", Toast.LENGTH_SHORT).show();
                    }

                    // rebuild the stored timing ids, day names and hour ranges
                    String tids = "", days = "", hrs = "";
                    // Joins the ids with commas; for example, ["12","15"] gives "12,15", and an
                    // empty list gives "".
                    for (int i = 0; i < dayIdsExist.size(); i++) {
                        if (i == 0)
                            tids = dayIdsExist.get(i);
                        else
                            tids += "," + dayIdsExist.get(i);
                    }
                    for (String d : weekDaysExist) {
                        Globals.Log("day str val: " + d);
                        // Keeps the first word of each day and ends each one with a newline, for
                        // example "Monday\nFriday\n".
                        String dd = d.split(" ")[0];
                        days += dd.trim() + "\n";
                    }
                    for (String h : addWeeksHours) {
                        // Removes the day word from each label; "Monday 9:00 AM - 5:00 PM" becomes
                        // "9:00 AM - 5:00 PM" after trim. replace removes every occurrence of that
                        // word, not only the first.
                        String hh = h.replace(h.split(" ")[0], "");
                        hrs += hh.trim() + "\n";
                    }

                    // timing_id is read again by onCreate, and days is read by the mode switch and
                    // by StaffProfile, so these must stay in step with the lists.
                    Globals.savePreferences(ctx, "timing_id", tids);
                    Globals.savePreferences(ctx, "days", days);
                    Globals.savePreferences(ctx, "hours", hrs);

                    // Rebinds the spinner so it shows the updated entries for the current mode.
                    setAdapterValues(isAddOrOther);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
