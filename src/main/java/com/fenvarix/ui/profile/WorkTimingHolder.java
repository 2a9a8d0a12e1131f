/*
 * Shows one WorkTiming as a row: the day name, the hours as start-end, and a tick for selected
 * entries.
 */
package com.fenvarix.ui.profile;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cybetor.base.BaseRecycledHolder;
import com.cybetor.models.WorkTiming;
import com.fenvarix.R;

public class WorkTimingHolder extends BaseRecycledHolder<WorkTiming> {

    TextView mDay = bindText(R.id.text_day);
    TextView mTimeHours = bindText(R.id.text_day_time);
    ImageView mTick = bindImage(R.id.image_tick);

    public WorkTimingHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bind(final WorkTiming dayTime) {
        // Both branches set the visibility, so a reused holder never keeps the tick from an
        // earlier row.
        mTick.setVisibility(dayTime.isSelected ? View.VISIBLE:View.GONE);
        mDay.setText(dayTime.day);
        // A start of 9 and an end of 17 give the text 9-17.
        mTimeHours.setText(dayTime.startHour+"-"+dayTime.endHour);
    }
}
