// Stand-in for play-services-wearable (a wearable device): a data item to store at a path.
package com.google.android.gms.wearable;

public class PutDataRequest {

    final String mPath;
    final DataMap mDataMap;
    private boolean mUrgent;

    PutDataRequest(String path, DataMap dataMap) {
        mPath = path;
        mDataMap = dataMap;
    }

    public PutDataRequest setUrgent() {
        mUrgent = true;
        return this;
    }

    @Override
    public String toString() {
        return "PutDataRequest[path=" + mPath + (mUrgent ? ", urgent" : "") + ", dataMap=" + mDataMap + "]";
    }
}
