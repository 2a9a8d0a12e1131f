/*
 * Bridges this app to paired Wear devices through the Google Play services Wearable data and
 * message layers. connect() builds and starts a GoogleApiClient; until onConnected fires,
 * sendDataEvent and sendMessageEvent park their payloads in three in-memory queues. onConnected
 * registers this object as data and message listener, then flushes and clears those queues.
 * Outgoing objects become data items whose path and single DataMap key are a caller key or the
 * object's simple class name, with the object's JSON string as the value. Incoming data items,
 * stored LoginResponse items found on each connect, and incoming messages go to the two OnResponse
 * callbacks the caller sets.
 */
package com.cybetor.managers;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;
import android.util.Log;

import com.cybetor.models.LoginResponse;
import com.cybetor.models.reports.OnResponse;
import com.cybetor.ui.managers.ParseManager;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.wearable.DataApi;
import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.DataItem;
import com.google.android.gms.wearable.DataItemBuffer;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.DataMapItem;
import com.google.android.gms.wearable.MessageApi;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.NodeApi;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.PutDataRequest;
import com.google.android.gms.wearable.Wearable;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;

public class WearHandheldDataManager
        implements GoogleApiClient.ConnectionCallbacks
        , GoogleApiClient.OnConnectionFailedListener
        , DataApi.DataListener, MessageApi.MessageListener {
    /**
     * Created by connect(); the send methods use it without a null check, so connect() has to run
     * before any send.
     */
    private GoogleApiClient mGoogleApiClient;
    /**
     * Objects queued by either sendDataEvent overload without a key, kept in call order with
     * duplicates included.
     */
    private LinkedList<Object> linkedList;
    /**
     * Queued messages keyed by path: a second message to the same path before connecting replaces
     * the first, so only the latest data per path is sent.
     */
    private HashMap<String, String> messagesEventsMap;
    /**
     * Queued keyed data items; as with messages, a repeated key keeps only the last object.
     */
    private HashMap<String, Object> keyedDataMap;
    /**
     * Receives every changed data item and each LoginResponse item found by syncPresets; while
     * null, such items are dropped.
     */
    private OnResponse<DataItem> dataItemResponse;
    /**
     * Receives every incoming message; while null, messages are dropped.
     */
    private OnResponse<MessageEvent> messageEventResponse;

    /**
     * Each call replaces all queues, so anything queued before a second connect() is dropped.
     */
    public void connect(Context context) {
        linkedList = new LinkedList<>();
        messagesEventsMap = new HashMap<>();
        keyedDataMap = new HashMap<>();

        mGoogleApiClient = new GoogleApiClient.Builder(context)
                .addApi(Wearable.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();

        // Asynchronous: this returns at once and isConnected stays false until onConnected, so
        // sends made right after connect() are queued.
        mGoogleApiClient.connect();
    }

    public boolean isConnected() {
        // The null check lets this be called before connect() without failing.
        return mGoogleApiClient != null && mGoogleApiClient.isConnected();
    }

    public void disconnect() {
        // Listeners are removed only while connected, and the queues are left as they are.
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            Wearable.DataApi.removeListener(mGoogleApiClient, this);
            Wearable.MessageApi.removeListener(mGoogleApiClient, this);
            mGoogleApiClient.disconnect();
        }
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        Wearable.DataApi.addListener(mGoogleApiClient, this);
        Wearable.MessageApi.addListener(mGoogleApiClient, this);
        // Asks for stored LoginResponse items on every connection; they arrive later through the
        // result callback.
        syncPresets();
        // Queued objects are resent under their key or class-name path with no callback; callers
        // with a callback were already told false.
        for (Object aLinkedList : linkedList) {
            sendDataEventInternally(aLinkedList);
        }
        for (HashMap.Entry<String, Object> entry : keyedDataMap.entrySet()) {
            sendDataEventInternally(entry.getKey(), entry.getValue(), null);
        }
        for (HashMap.Entry<String, String> entry : messagesEventsMap.entrySet()) {
            sendMessageEventInternally(entry.getKey(), entry.getValue());
        }

        // Cleared only after all three loops; the loops call the internal senders directly, so
        // nothing is queued again during the flush.
        linkedList.clear();
        messagesEventsMap.clear();
        keyedDataMap.clear();
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    private void syncPresets() {
        // This path matches what sendDataEventInternally writes for a LoginResponse sent without a
        // key: class name LoginResponse becomes path /LoginResponse.
        Wearable.DataApi.getDataItems(mGoogleApiClient, Uri.parse("/" + LoginResponse.class.getSimpleName()))
                .setResultCallback(new ResultCallback<DataItemBuffer>() {
                    @Override
                    public void onResult(@NonNull DataItemBuffer dataItems) {
                        Status status = dataItems.getStatus();
                        if (status.isSuccess()) {
                            for (DataItem dataItem : dataItems) {
                                // The callback field is read when the result arrives, so a
                                // callback set after connect() but before then still receives
                                // these items.
                                if (dataItem != null && dataItemResponse != null)
                                    dataItemResponse.onResponse(dataItem);
                            }
                        }
                        // Released on success and failure alike, so the callback must not keep
                        // items after it returns.
                        dataItems.release();
                    }
                });
    }

    @Override
    public void onDataChanged(DataEventBuffer dataEvents) {
        for (DataEvent event : dataEvents) {
            // Every event is forwarded whatever its type, so deletions reach the callback as well
            // as changes.
            if (dataItemResponse != null) dataItemResponse.onResponse(event.getDataItem());
        }
    }

    @Override
    public void onMessageReceived(MessageEvent messageEvent) {
        if (messageEventResponse != null) messageEventResponse.onResponse(messageEvent);
    }

    public void setDataItemResponse(OnResponse<DataItem> dataItemResponse) {
        this.dataItemResponse = dataItemResponse;
    }

    public void setMessageEventResponse(OnResponse<MessageEvent> messageEventResponse) {
        this.messageEventResponse = messageEventResponse;
    }

    public void sendDataEvent(Object object) {
        if (object != null) {
            // A queued object gets no notice here; it is sent on the next onConnected under its
            // class-name path.
            if (!mGoogleApiClient.isConnected()) {
                linkedList.add(object);
                return;
            }
            sendDataEventInternally(object,null);
        }
    }

    public void sendDataEvent(Object object, OnResponse<Boolean> onResponse) {
        if (object != null) {
            // Reports false at once for a queued object, even though onConnected still sends it
            // later.
            if (!mGoogleApiClient.isConnected()) {
                linkedList.add(object);
                if (onResponse!=null)
                    onResponse.onResponse(false);
                return;
            }
            sendDataEventInternally(object,onResponse);
        }
    }

    public void sendDataEvent(String key, Object object, OnResponse<Boolean> onResponse) {
        if (object != null) {
            if (!mGoogleApiClient.isConnected()) {
                // Queued by key, so a later call with the same key before connecting replaces this
                // object.
                keyedDataMap.put(key, object);
                if (onResponse != null)
                    onResponse.onResponse(false);
                return;
            }
            sendDataEventInternally(key, object, onResponse);
        }
    }

    private void sendDataEventInternally(Object object) {
        // Simple name without the package, e.g. an instance of com.cybetor.models.LoginResponse
        // gives path LoginResponse.
        String path = object.getClass().getSimpleName();
        sendDataEventInternally(path, object,null);
    }

    private void sendDataEventInternally(Object object, OnResponse<Boolean> onResponse) {
        String path = object.getClass().getSimpleName();
        sendDataEventInternally(path, object,onResponse);
    }

    private void sendDataEventInternally(String path, Object object, OnResponse<Boolean> onResponse) {
        // Path and DataMap key share one name: path LoginResponse writes item /LoginResponse
        // holding one string entry keyed LoginResponse.
        PutDataMapRequest putDataMapRequest = PutDataMapRequest.create("/" + path);

        putDataMapRequest.getDataMap().putString(path, ParseManager.toJson(object));
        PutDataRequest request = putDataMapRequest.asPutDataRequest();
        // Urgent items are delivered right away instead of being batched by the data layer.
        request.setUrgent();
        Log.d("", "Generating DataItem: " + request);
        // If the client has dropped since the caller's check, nothing is put and onResponse is
        // never called.
        if (mGoogleApiClient.isConnected()) {
            Wearable.DataApi.putDataItem(mGoogleApiClient, request)
                    .setResultCallback(new ResultCallback<DataApi.DataItemResult>() {
                @Override
                public void onResult(DataApi.DataItemResult dataItemResult) {
                    if (onResponse != null) {
                        // Passes true only when the put status reports success.
                        onResponse.onResponse(dataItemResult.getStatus().isSuccess());
                    }
                }
            });
        }
    }

    public void sendMessageEvent(String path, String data) {
        if (!isConnected()) {
            messagesEventsMap.put(path, data);
            return;
        }
        sendMessageEventInternally(path, data);
    }

    public void sendMessageEventInternally(final String path, final String data) {
        // Runs on a background thread because getNodes blocks on await().
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                // Sends one message per connected node; with no nodes, nothing is sent and nothing
                // is logged.
                for (String node : getNodes()) {
                    // getBytes() uses the platform default charset, so the receiver has to decode
                    // with the same one.
                    Wearable.MessageApi.sendMessage(mGoogleApiClient, node, path, data.getBytes()).setResultCallback(new ResultCallback<MessageApi.SendMessageResult>() {
                        @Override
                        public void onResult(MessageApi.SendMessageResult sendMessageResult) {
                            // Failures are only logged; the caller gets no result either way.
                            if (!sendMessageResult.getStatus().isSuccess()) {
                                Log.e("", "Failed to send message with status code: "
                                        + sendMessageResult.getStatus().getStatusCode());
                            }
                        }
                    });
                }
                return null;
            }
        }.execute();
    }


    @WorkerThread
    private Collection<String> getNodes() {
        // A set, so each node ID is messaged once.
        HashSet<String> results = new HashSet<>();

        // await() blocks until the node list returns, which is why this has to stay off the main
        // thread.
        NodeApi.GetConnectedNodesResult nodes = Wearable.NodeApi.getConnectedNodes(mGoogleApiClient).await();

        for (Node node : nodes.getNodes()) {
            results.add(node.getId());
        }
        return results;
    }

    public static DataMap toDataMap(DataEvent event) {
        return toDataMap(event.getDataItem());
    }

    public static DataMap toDataMap(DataItem dataItem) {
        // Reads the DataMap that sendDataEventInternally filled, whose string entry is keyed by
        // the item path without its leading slash.
        return DataMapItem.fromDataItem(dataItem).getDataMap();
    }

}
