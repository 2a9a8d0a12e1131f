// Stand-in for play-services-wearable (a wearable device): the data events handed to a
// DataListener.
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.Releasable;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Holds a copy of the events; status is always success, unlike the real buffer's, which comes from
 * its data holder.
 */
public class DataEventBuffer implements Result, Releasable, Iterable<DataEvent> {

    private final List<DataEvent> mEvents;

    DataEventBuffer(List<DataEvent> events) {
        mEvents = new ArrayList<>(events);
    }

    @Override
    public Status getStatus() {
        return Status.RESULT_SUCCESS;
    }

    @Override
    public Iterator<DataEvent> iterator() {
        return mEvents.iterator();
    }

    @Override
    public void release() {
        mEvents.clear();
    }
}
