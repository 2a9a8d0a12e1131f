// Stand-in for play-services-wearable (a wearable device): one data item changed.
package com.google.android.gms.wearable;

public interface DataEvent {

    DataItem getDataItem();
}
