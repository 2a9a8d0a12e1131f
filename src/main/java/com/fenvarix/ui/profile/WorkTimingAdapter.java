/*
 * Supplies rows for a list of WorkTiming entries. It keeps the list it is given and builds every
 * row, whatever its view type, as a WorkTimingHolder on the layout_item_day_time_hours layout.
 */
package com.fenvarix.ui.profile;

import android.view.ViewGroup;

import com.cybetor.base.BaseRecycledAdapter;
import com.cybetor.base.BaseRecycledHolder;
import com.cybetor.models.WorkTiming;
import com.fenvarix.R;

import java.util.List;

public class WorkTimingAdapter extends BaseRecycledAdapter<WorkTiming, WorkTimingHolder> {

    public WorkTimingAdapter(List<WorkTiming> items) {
        super(items);
    }

    @Override
    public BaseRecycledHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new WorkTimingHolder(inflate(R.layout.layout_item_day_time_hours, parent));
    }

}
