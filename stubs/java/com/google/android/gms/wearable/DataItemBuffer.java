// Stand-in for play-services-wearable (a wearable device): the data items a query found.
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.Releasable;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Holds a copy of the found items; status is always success, unlike the real buffer's, which comes
 * from its data holder.
 */
public class DataItemBuffer implements Result, Releasable, Iterable<DataItem> {

    private final List<DataItem> mItems;

    DataItemBuffer(List<DataItem> items) {
        mItems = new ArrayList<>(items);
    }

    @Override
    public Status getStatus() {
        return Status.RESULT_SUCCESS;
    }

    @Override
    public Iterator<DataItem> iterator() {
        return mItems.iterator();
    }

    @Override
    public void release() {
        mItems.clear();
    }
}
