/*
 * Collects when an online booking should happen: a date range and a time range, each chosen either
 * as a preset label from a bottom sheet or as custom values from the platform date and time
 * pickers. Choosing "Custom" unlocks the matching from/to fields, while any other label dims them,
 * resets their text and removes their click handlers. On Next the choices are copied into the
 * appointment received in the intent, which is then returned to a caller awaiting a result or
 * forwarded to the client or openings screen.
 */
package com.fenvarix.ui.screens.booking;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.cybetor.base.BaseActivity;
import com.cybetor.base.BaseRecycledAdapter;
import com.cybetor.models.booking.models.OnlineAppointment;
import com.cybetor.utils.Utils;
import com.fenvarix.R;
import com.fenvarix.ui.customviews.EnhancedTextBottomSheet;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class SelectDateAndTimeActivity extends BaseActivity implements View.OnClickListener {



    /**
     * Labels showing the chosen date and time presets; tapping them opens the preset sheet.
     */
    TextView mDateType;
    TextView mTimeType;
    TextView mDateFrom;
    TextView mDateTo;
    TextView mTimeFrom;
    TextView mTimeTo;
    /**
     * Containers for the custom from/to fields, dimmed to one tenth opacity when a preset other
     * than Custom is chosen.
     */
    LinearLayout mDate;
    LinearLayout mTime;

    /**
     * Appointment passed in by the previous screen; this screen only fills its date and time
     * fields before passing it on.
     */
    OnlineAppointment appointment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_select_date_and_time);

        // show back arrow
        showBackArrow();

        // Flag booking
        Utils.mbooleanReschdule = false;


        setTitle(R.string.select_date_and_time);

        mDateType = bindText(R.id.text_date_type);
        mTimeType = bindText(R.id.text_time_type);

        mDateType.setOnClickListener(this);
        mTimeType.setOnClickListener(this);

        mDate = bindLinear(R.id.linear_date);
        mTime = bindLinear(R.id.linear_time);


        mDateFrom = bindText(R.id.text_date_from);
        mDateTo = bindText(R.id.text_date_to);


        mTimeFrom = bindText(R.id.text_time_from);
        mTimeTo = bindText(R.id.text_time_to);


        appointment =  getIntent().getParcelableExtra(OnlineAppointment.class.getSimpleName());
    }

    /**
     * Custom date fields only respond to taps after this call, because their listeners are
     * attached here rather than in onCreate.
     */
    private void enableDate() {
        mDate.setAlpha(1.0f);
        mDateFrom.setOnClickListener(this);
        mDateTo.setOnClickListener(this);
    }

    /**
     * Besides dimming, resets both fields to their placeholder strings, so switching back to
     * Custom starts from the placeholders rather than earlier picks.
     */
    private void disableDate() {
        mDate.setAlpha(0.1f);
        mDateFrom.setOnClickListener(null);
        mDateTo.setOnClickListener(null);
        mDateFrom.setText(R.string.from);
        mDateTo.setText(R.string.To);

    }



    private void enableTime() {
        mTime.setAlpha(1.0f);
        mTimeFrom.setOnClickListener(this);
        mTimeTo.setOnClickListener(this);
    }


    private void disableTime() {
        mTime.setAlpha(0.1f);
        mTimeFrom.setText(R.string.from);
        mTimeTo.setText(R.string.To);

        mTimeFrom.setOnClickListener(null);
        mTimeTo.setOnClickListener(null);
    }


    /**
     * One listener serves all six clickable views; views are matched by identity, and the from/to
     * views only reach here while their section is enabled.
     */
    @Override
    public void onClick(View v) {
        if (v == mDateType) {
            showDateTypes();
        } else if (v == mDateFrom) {
            pickDate(mDateFrom);
        } else if (v == mDateTo) {
            pickDate(mDateTo);
        } else if (v == mTimeType) {
            showTimeTypes();
        } else if (v == mTimeFrom) {
            pickTime(mTimeFrom);
        } else if (v == mTimeTo) {
            pickTime(mTimeTo);
        }
    }



    /**
     * Shows the given labels and applies the tapped one to the given type label. "Cancel" just
     * dismisses the sheet, "Custom" enables the matching custom section, and any other label
     * disables it. Matching is case-insensitive, and the target view decides whether the date or
     * time section changes.
     */
    private void showBottomSheet(final List<String> data, final TextView mTextViewTYpe) {

        final EnhancedTextBottomSheet mSheet = new EnhancedTextBottomSheet(this, data);

        mSheet.show((View) findViewById(R.id.bottom_sheet))
                .addOnItemClickListener(new BaseRecycledAdapter.OnItemClickListener<String>() {
                    @Override
                    public void onItemClick(String string) {

                        if (string.equalsIgnoreCase("Cancel")) {
                            mSheet.dismiss();
                        } else {

                            if (string.equalsIgnoreCase("Custom")) {
                                if (mTextViewTYpe == mDateType) {
                                    enableDate();
                                } else if (mTextViewTYpe == mTimeType) {
                                    enableTime();
                                }
                            } else {

                                if (mTextViewTYpe == mDateType) {
                                    disableDate();
                                } else if (mTextViewTYpe == mTimeType) {
                                    disableTime();
                                }
                            }

                            // The label text itself is the stored choice: onOptionsItemSelected
                            // reads it back to decide between preset and custom values.
                            mTextViewTYpe.setText(string);
                        }
                    }
                });
    }


    private void showDateTypes() {

        List<String> dateTypes = null;

                if ("TeamApp".equals("ExampleSalon")) {
                        dateTypes = Arrays.asList("First Available",
                                "Today", "Tomorrow", "This Week", "2 Weeks", "4 Weeks",
                                "6 Weeks", "7 Weeks", "8 Weeks", "Custom", "Cancel");
                } else {
                        dateTypes = Arrays.asList("First Available",
                                "Today", "Tomorrow", "This Week", "Custom");
                }


        showBottomSheet(dateTypes, mDateType);
    }


    private void showTimeTypes() {

        // Same convention as dates: picking "Custom" is what enables the from/to time fields.
        List<String> timeTypes = Arrays.asList("Anytime",
                "Morning", "Afternoon", "Evening", "Custom");

        showBottomSheet( timeTypes,  mTimeType);
    }


    /**
     * Opens a date picker starting at today and writes the chosen date into the given view as
     * zero-padded year-month-day text.
     */
    private void pickDate(final TextView mDateView) {

        final Calendar c = Calendar.getInstance();
        int mYear = c.get(Calendar.YEAR);
        int mMonth = c.get(Calendar.MONTH);
        int mDay = c.get(Calendar.DAY_OF_MONTH);


        DatePickerDialog dpd = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year,
                                  int monthOfYear, int dayOfMonth) {


                // DatePicker months are zero-based, so the index is shifted before padding; for
                // example month index 2 and day 7 produce the text year-03-07.
                int month = monthOfYear + 1;
                String monthString = "";

                if (month < 10) {

                    monthString = "0" + String.valueOf(month);

                } else {
                    monthString = String.valueOf(month);
                }


                String s = "";
                if (dayOfMonth < 10) {
                    s = "0" + String.valueOf(dayOfMonth);
                } else {
                    s = String.valueOf(dayOfMonth);
                }


                mDateView.setText(String.valueOf(year + "-" + monthString + "-" + s));
            }
        }, mYear, mMonth, mDay);
        // The minimum is the current instant, so days before today cannot be chosen.
        dpd.getDatePicker().setMinDate(c.getTimeInMillis());
        dpd.show();
    }


    /**
     * Opens a 24-hour time picker at the current time and writes the choice as text with a leading
     * space, hour, minute and zero seconds.
     */
    private void pickTime(final TextView mDateView) {

        final Calendar c = Calendar.getInstance();
        int mHour = c.get(Calendar.HOUR_OF_DAY);
        int mMinute = c.get(Calendar.MINUTE);
        // Launch Time Picker Dialog

        TimePickerDialog tpd = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {

            @Override
            public void onTimeSet(TimePicker view, int hourOfDay,
                                  int minute) {


                String h = "";
                if (hourOfDay < 10) {
                    h = "0" + hourOfDay;
                }else {
                    h = "" + hourOfDay;
                }


                // For 9:05 this yields " 09:05:00"; the leading space is what the cancel and
                // dismiss handlers below test for.
                String time = " " + h + ":" + (minute < 10 ? "0" + minute : "" + minute) + ":" + "00";

                // Display Selected time in textbox
                mDateView.setText(time);

            }
        }, mHour, mMinute, true);
        tpd.show();
        // Text without a space was never set by this picker, so cancelling blanks it; a time
        // already chosen keeps its leading space and survives.
        tpd.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (!mDateView.getText().toString().contains(" ")) {
                    mDateView.setText("");
                }
            }


        });

        // Dismiss also fires after a time is set, but by then the text contains the space, so only
        // unset fields are cleared.
        tpd.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (!mDateView.getText().toString().contains(" ")) {
                    mDateView.setText("");
                }
            }


        });

    }




    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_next, menu);
        return true;
    }


    /**
     * Next copies the choices into the appointment: a preset label goes into fromDate or fromTime
     * with an empty end value, while Custom copies both field texts.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case R.id.action_next:

                // set selected DATE
                String dateType = mDateType.getText().toString();

                if (!dateType.equalsIgnoreCase("Custom")) {
                    appointment.fromDate = dateType;
                    appointment.toDate = "";

                } else {
                    appointment.fromDate = mDateFrom.getText().toString();
                    appointment.toDate = mDateTo.getText().toString();
                }


                // Set selected time
                String timeType = mTimeType.getText().toString();
                if (!timeType.equalsIgnoreCase("Custom")) {
                    appointment.fromTime = timeType;
                    appointment.toTime = "";
                } else {
                    // Custom times lose their colons and surrounding space, so " 14:30:00" becomes
                    // "143000".
                    appointment.fromTime = mTimeFrom.getText().toString().replaceAll(":", "").trim();
                    appointment.toTime = mTimeTo.getText().toString().replaceAll(":", "").trim();
                }

                // A caller awaiting a result gets the updated appointment back; otherwise the
                // appointment is stored through Utils and the flow continues to openings when a
                // client is already attached, or to client selection first.
                if (isStartedForResult()) {
                    setResultAndFinish(appointment);
                } else {

                    if (appointment.client != null) {
                        Utils.setmOnlineAppointment(appointment);
                        startActivity(OpeningsActivity.class, appointment);
                    } else {
                        Utils.setmOnlineAppointment(appointment);
                        startActivity(SelectClientActivity.class, appointment);
                    }


                }


                break;

            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }



}
