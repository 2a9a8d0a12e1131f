// Stand-in for play-services-wearable (a wearable device): reads a data item's DataMap.
package com.google.android.gms.wearable;

public class DataMapItem {

    private final DataMap mDataMap = new DataMap();

    private DataMapItem(DataItem item) {
        if (item instanceof WearableStore.StoredItem)
            mDataMap.putAll(((WearableStore.StoredItem) item).map);
    }

    public static DataMapItem fromDataItem(DataItem item) {
        return new DataMapItem(item);
    }

    public DataMap getDataMap() {
        return mDataMap;
    }
}
