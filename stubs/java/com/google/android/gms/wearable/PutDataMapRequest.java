// Stand-in for play-services-wearable (a wearable device): builds a data item from a DataMap.
package com.google.android.gms.wearable;

public class PutDataMapRequest {

    private final String mPath;
    private final DataMap mDataMap = new DataMap();

    private PutDataMapRequest(String path) {
        mPath = path;
    }

    public static PutDataMapRequest create(String path) {
        return new PutDataMapRequest(path);
    }

    public DataMap getDataMap() {
        return mDataMap;
    }

    public PutDataRequest asPutDataRequest() {
        DataMap copy = new DataMap();
        copy.putAll(mDataMap);
        return new PutDataRequest(mPath, copy);
    }
}
