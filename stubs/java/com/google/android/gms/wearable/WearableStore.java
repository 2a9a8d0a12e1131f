// Stand-in for play-services-wearable (a wearable device): this device's side of the Wearable
// APIs with no other device connected. Data items put here are kept by path on the local node and
// reported (on the main thread) to the data listeners whose client is connected; queries find
// them; no node is connected, so a message cannot be delivered and none arrives. Results are
// immediate gms PendingResults.
package com.google.android.gms.wearable;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class WearableStore implements DataApi, MessageApi, NodeApi {

    static final WearableStore INSTANCE = new WearableStore();
    /** The wearable status code for a message to a node that is not connected. */
    private static final int TARGET_NODE_NOT_CONNECTED = 4000;
    private static final String LOCAL_NODE = "local";

    private final Map<String, StoredItem> mItems = new LinkedHashMap<>();
    private final Map<DataListener, GoogleApiClient> mDataListeners = new ConcurrentHashMap<>();
    private final Map<MessageListener, GoogleApiClient> mMessageListeners = new ConcurrentHashMap<>();

    static final class StoredItem implements DataItem {
        final Uri uri;
        final DataMap map;

        StoredItem(Uri uri, DataMap map) {
            this.uri = uri;
            this.map = map;
        }

        @Override
        public Uri getUri() {
            return uri;
        }
    }

    private static PendingResult<Status> success() {
        return PendingResults.immediatePendingResult(Status.RESULT_SUCCESS);
    }

    @Override
    public PendingResult<Status> addListener(GoogleApiClient client, DataListener listener) {
        mDataListeners.put(listener, client);
        return success();
    }

    @Override
    public PendingResult<Status> removeListener(GoogleApiClient client, DataListener listener) {
        mDataListeners.remove(listener);
        return success();
    }

    /** The items whose path is the uri's path (and whose node is its host, when it has one). */
    @Override
    public synchronized PendingResult<DataItemBuffer> getDataItems(GoogleApiClient client, Uri uri) {
        List<DataItem> found = new ArrayList<>();
        for (StoredItem item : mItems.values())
            if (item.uri.getPath().equals(uri.getPath()) && (uri.getHost() == null || uri.getHost().equals(item.uri.getHost())))
                found.add(item);
        return PendingResults.immediatePendingResult(new DataItemBuffer(found));
    }

    @Override
    public synchronized PendingResult<DataItemResult> putDataItem(GoogleApiClient client, PutDataRequest request) {
        final StoredItem item = new StoredItem(Uri.parse("wear://" + LOCAL_NODE + request.mPath), request.mDataMap);
        mItems.put(request.mPath, item);
        new Handler(Looper.getMainLooper()).post(() -> {
            for (Map.Entry<DataListener, GoogleApiClient> e : mDataListeners.entrySet())
                if (e.getValue().isConnected())
                    e.getKey().onDataChanged(new DataEventBuffer(Collections.<DataEvent>singletonList(() -> item)));
        });
        return PendingResults.immediatePendingResult((DataItemResult) () -> Status.RESULT_SUCCESS);
    }

    @Override
    public PendingResult<Status> addListener(GoogleApiClient client, MessageListener listener) {
        mMessageListeners.put(listener, client);
        return success();
    }

    @Override
    public PendingResult<Status> removeListener(GoogleApiClient client, MessageListener listener) {
        mMessageListeners.remove(listener);
        return success();
    }

    @Override
    public PendingResult<SendMessageResult> sendMessage(GoogleApiClient client, String nodeId, String path, byte[] data) {
        return PendingResults.immediatePendingResult(
                (SendMessageResult) () -> new Status(TARGET_NODE_NOT_CONNECTED, "TARGET_NODE_NOT_CONNECTED"));
    }

    @Override
    public PendingResult<GetConnectedNodesResult> getConnectedNodes(GoogleApiClient client) {
        return PendingResults.immediatePendingResult((GetConnectedNodesResult) new GetConnectedNodesResult() {
            @Override
            public Status getStatus() {
                return Status.RESULT_SUCCESS;
            }

            @Override
            public List<Node> getNodes() {
                return Collections.emptyList();
            }
        });
    }
}
