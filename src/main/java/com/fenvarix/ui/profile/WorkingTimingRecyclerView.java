/*
 * Wraps the shared recycler view for work hours. setAdapter builds a WorkTimingAdapter over the
 * list and installs it as a vertical list, and later changes to single entries go to that adapter.
 */
package com.fenvarix.ui.profile;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.cybetor.base.CommonRecyclerView;
import com.cybetor.models.WorkTiming;

import java.util.List;

public class WorkingTimingRecyclerView extends CommonRecyclerView<WorkTimingAdapter, WorkTiming, WorkTimingHolder> {

    public WorkingTimingRecyclerView(Context context) {
        super(context);
    }

    public WorkingTimingRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(List<WorkTiming> workTimings) {
        setVerticalAdapter(new WorkTimingAdapter(workTimings));
    }

    public void addOrUpdateAndNotify(WorkTiming dayTime) {
        // Needs setAdapter to have run first, so that an adapter exists to take the entry.
        getAdapter().addOrUpdateAndNotify(dayTime);
    }

}
