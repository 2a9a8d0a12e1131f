// Stand-in for play-services-wearable (a wearable device): data items shared between devices.
package com.google.android.gms.wearable;

import android.net.Uri;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

public interface DataApi {

    PendingResult<Status> addListener(GoogleApiClient client, DataListener listener);

    PendingResult<Status> removeListener(GoogleApiClient client, DataListener listener);

    PendingResult<DataItemBuffer> getDataItems(GoogleApiClient client, Uri uri);

    PendingResult<DataItemResult> putDataItem(GoogleApiClient client, PutDataRequest request);

    interface DataListener {
        void onDataChanged(DataEventBuffer dataEvents);
    }

    /**
     * Status only here; the library's version also gives the stored item by getDataItem().
     */
    interface DataItemResult extends Result {
    }
}
