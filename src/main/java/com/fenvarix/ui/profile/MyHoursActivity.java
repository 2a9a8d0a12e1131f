/*
 * Lets the user view, add, edit and delete their weekly working hours. The list is built from the
 * current user's work timings. Tapping an entry toggles it as the single selection and copies its
 * day and times into the spinner and the two time fields; the delete menu item shows only while an
 * entry is selected. The upload action validates the form into the selected entry, or into a new
 * one when none is selected, and sends it, while delete sends the selected entry. After either
 * request succeeds, reload logs in again to refresh the stored user, rebuilds the list and clears
 * the form.
 */
package com.fenvarix.ui.profile;

import android.app.TimePickerDialog;
import android.os.Bundle;
import android.support.annotation.ArrayRes;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cybetor.base.BaseActivity;
import com.cybetor.base.BaseRecycledAdapter;
import com.cybetor.models.BaseLoginResponse;
import com.cybetor.models.LoginResponse;
import com.cybetor.models.User;
import com.cybetor.models.WorkTiming;
import com.cybetor.models.profile.HoursRequest;
import com.cybetor.models.reports.OnResponse;
import com.cybetor.network.RequestManager;
import com.cybetor.ui.managers.UserManager;
import com.cybetor.ui.managers.UserPreferences;
import com.cybetor.utils.TimeUtils;
import com.cybetor.utils.Utils;
import com.fenvarix.R;
import com.fenvarix.profile.MyProfile;

import java.util.Calendar;

import org.json.JSONException;

public class MyHoursActivity extends BaseActivity {

    Spinner mDays;

    TextView mStartTime, mEndTime;

    /**
     * Holds the work timings; the isSelected flag on its items is the only record of which entry
     * the form is editing.
     */
    WorkingTimingRecyclerView mTimings;

    /**
     * Assigned when the options menu is created; markAsSelected, SetEmptyFilds and reload change
     * its visibility.
     */
    MenuItem mItemDelete;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_hours);

        ButterKnife.bind(this);

        setTitle(R.string.my_hours);
        showBackArrow();

        mTimings = (WorkingTimingRecyclerView) findViewById(R.id.recycler_view);
        mDays = (Spinner) findViewById(R.id.days);

        mDays.setAdapter(createAdapter(R.array.days));
        mDays.setSelection(0);

        mEndTime = bindText(R.id.text_end_time);
        mStartTime = bindText(R.id.text_start_time);

        // Selection is updated first because handleFillWorkTiming reads isSelected to decide
        // between filling and clearing the form.
        mTimings.setOnItemClickListener(new BaseRecycledAdapter.OnItemClickListener<WorkTiming>() {
            @Override
            public void onItemClick(WorkTiming dayTime) {
                markAsSelected(dayTime);
                handleFillWorkTiming(dayTime);
            }
        });
        bindData();
    }

    /**
     * Returns the first item whose isSelected flag is set, or null when nothing is selected;
     * markAsSelected keeps at most one flag set.
     */
    public WorkTiming getSelected() {
        for (WorkTiming dayTime : mTimings.getItems()) {
            if (dayTime.isSelected) {
                return dayTime;
            }
        }
        return null;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_my_hours, menu);
        mItemDelete = menu.findItem(R.id.action_delete);
        // Stays hidden until an entry is selected.
        mItemDelete.setVisible(false);

        tintMenuItem(getResources().getColor(R.color.red), menu.findItem(R.id.action_delete));

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_delete:
                WorkTiming dayTime = getSelected();
                if (dayTime != null)
                    deleteHours(dayTime);
                break;
            case R.id.action_upload:
                // With no selection, validateHours builds a new WorkTiming, so the upload adds an
                // entry instead of updating one.
                dayTime = validateHours(getSelected());
                if (dayTime != null)
                    addOrUpdateHours(dayTime);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void deleteHours(final WorkTiming dayTime) {
        if (dayTime.isSelected) {
            HoursRequest request = new HoursRequest();
            request.setWorkingTiming(dayTime);

            // The timing id identifies the server record to delete; the list and form are
            // refreshed only once the response arrives, through reload.
            new RequestManager(this).deleteHours(request, dayTime.timingId, new OnResponse<BaseLoginResponse>() {
                @Override
                public void onResponse(BaseLoginResponse baseLoginResponse) {
                    reload(R.string.s_deleted_successfully, dayTime);
                }
            });
        } else {
            showSnackBar("Please select hours");
        }
    }

    private void addOrUpdateHours(final WorkTiming dayTime) {
        HoursRequest request = new HoursRequest();
        request.setWorkingTiming(dayTime);

        new RequestManager(this).addOrUpdateHours(request, dayTime.timingId, new OnResponse<BaseLoginResponse>() {
            @Override
            public void onResponse(BaseLoginResponse baseLoginResponse) {
                int messageId = R.string.s_added_successfully;
                // An entry with a null or empty timingId is reported as added, and any other as
                // updated.
                if (!TextUtils.isEmpty(dayTime.timingId)) messageId = R.string.s_updated_successfully;
                reload(messageId, dayTime);
            }
        });
    }

    /**
     * Resets the form to its initial state: first day, empty times and a hidden delete item.
     */
    private void SetEmptyFilds() {
        mItemDelete.setVisible(false);
        mDays.setSelection(0);
        mEndTime.setText("");
        mStartTime.setText("");
    }

    /**
     * Clears every flag, then sets the tapped entry to the inverse of its previous state, so
     * tapping the selected entry deselects it and tapping another moves the selection. The adapter
     * is notified so the rows redraw their selection.
     */
    private void markAsSelected(WorkTiming dayTime) {
        boolean isSelected = dayTime.isSelected;

        for (WorkTiming dTime : mTimings.getItems()) {
            dTime.isSelected = false;
        }
        dayTime.isSelected = !isSelected;

        mItemDelete.setVisible(dayTime.isSelected);

        mTimings.getAdapter().notifyDataSetChanged();
    }

    /**
     * Copies the spinner day and both times into the given entry, or into a new one when it is
     * null, and returns it only when TimeUtils accepts the start and end pair. Each failure shows
     * a snackbar and returns null, so the caller sends nothing. The fields are written before the
     * time check, so a rejected time still leaves them on the entry.
     */
    private WorkTiming validateHours(WorkTiming dayTime) {
        String day = mDays.getSelectedItem().toString();

        if (dayTime == null) {
            dayTime = new WorkTiming();
        }

        if (!day.equalsIgnoreCase("")) {

            String startTime = mStartTime.getText().toString();
            String endTime = mEndTime.getText().toString();

            if (!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime)) {
                dayTime.day = day;
                // The day number is the spinner position as text; for example, the fourth day in
                // the array gives "3".
                dayTime.dayNumber = "" + mDays.getSelectedItemPosition();
                dayTime.startHour = startTime;
                dayTime.endHour = endTime;

                if (TimeUtils.isValidTime(startTime, endTime)) {
                    return dayTime;
                } else {
                    showSnackBar(R.string.please_select_valid_time);
                }
            } else {
                showSnackBar(R.string.enter_time_details);
            }
        } else {
            showSnackBar(getString(R.string.select_date));
        }
        return null;
    }

    private void addOrUpdateInList(WorkTiming dayTime) {
        mTimings.addOrUpdateAndNotify(dayTime);
    }


    /**
     * For a selected entry, finds its day in the spinner by case-insensitive match and stores that
     * position back as dayNumber; if no day matches, the spinner keeps its current position. A
     * deselected entry clears the form instead.
     */
    private void handleFillWorkTiming(WorkTiming dayTime) {

        if (dayTime.isSelected) {

            String[] days = getDays(R.array.days);

            for (int i = 0; i < days.length; i++) {
                String day = (String) mDays.getItemAtPosition(i);

                if (day.equalsIgnoreCase(dayTime.day)) {
                    mDays.setSelection(i);
                    dayTime.dayNumber = "" + i;
                    break;
                }
            }
            mStartTime.setText(TimeUtils.correctTime(dayTime.startHour.trim()));
            mEndTime.setText(TimeUtils.correctTime(dayTime.endHour.trim()));

        } else {
            mStartTime.setText("");
            mEndTime.setText("");
            mDays.setSelection(0);
        }
    }

    /**
     * Forwards a click on the spinner view so its drop-down opens.
     */
    @OnClick(R.id.days)
    void dayClick() {
        mDays.performClick();
    }

    /**
     * Replaces the adapter with a new one over the current user's work timings, so any change in
     * UserManager shows after this call.
     */
    private void bindData() {
        User user = UserManager.getCurrentUser();
        mTimings.setVerticalAdapter(new WorkTimingAdapter(user.workTimings));
    }

    private ArrayAdapter createAdapter(@ArrayRes int resId) {
        return new ArrayAdapter<>(getApplicationContext(), R.layout.view_spinner_dropdown_item, R.id.text1,
                getDays(resId));
    }

    private String[] getDays(int resId) {
        return getApplicationContext().getResources().getStringArray(resId);
    }

    /**
     * Reads hour and minute from text such as "10:15 AM": splitting on the colon gives "10" and
     * "15 AM", and the part before the space gives minute 15. Text without a colon, such as an
     * empty field, leaves the calendar at the current time; any exception is printed and the same
     * fallback is returned.
     */
    private Calendar parseTime(String time) {

        Calendar calendar = Calendar.getInstance();

        try {
            String[] times = time.split(":");
            if (times.length >= 2) {

                int hour = Utils.parseInt(times[0]);
                int min = Utils.parseInt(times[1].split(" ")[0]);

                calendar.set(Calendar.HOUR_OF_DAY, hour);
                calendar.set(Calendar.MINUTE, min);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return calendar;
    }

    /**
     * Opens a 12-hour time picker seeded from the chosen field's current text and writes the
     * picked time back into that same field.
     */
    public void pickTime(final boolean start) {
        Calendar calendar = parseTime((start ? mStartTime.getText().toString() : mEndTime.getText().toString()));

        new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

                String time = TimeUtils.correctTime(hourOfDay, minute, false);

                if (start) {
                    mStartTime.setText(time);
                } else {
                    mEndTime.setText(time);
                }

            }
        }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), false).show();
    }

    /**
     * Start and end time click entry points, each opening the picker for its own field.
     */
    public void onStartTimeClick(View view) {
        pickTime(true);
    }

    public void onEndTimeClick(View view) {
        pickTime(false);
    }

    /**
     * Logs in again with the stored login request to fetch the updated user, saves it through
     * UserManager, then rebuilds the list. After a delete, the removed entry is also taken out of
     * the new list. The form is then cleared and the message is shown with "Hours" as its format
     * argument.
     */
    public void reload(final int messageId, final WorkTiming dayTime) {
        new RequestManager(this).login(UserPreferences.loginRequest(), new OnResponse<LoginResponse>() {
            @Override
            public void onResponse(LoginResponse loginResponse) {
                UserManager.setLoginResponse(loginResponse, false);
                try {
                    bindData();
                    if (messageId == R.string.s_deleted_successfully) {
                        mItemDelete.setVisible(false);
                        mTimings.getItems().remove(dayTime);
                        mTimings.getAdapter().notifyDataSetChanged();
                    }

                    SetEmptyFilds();
                    showSnackBar(getString(messageId, "Hours"));
                    // A JSONException from converting the response is printed; it skips only this
                    // last step, since the steps above have already run.
                    MyProfile.handleLoginResponse(getApplicationContext(), loginResponse.toJsonObject());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
