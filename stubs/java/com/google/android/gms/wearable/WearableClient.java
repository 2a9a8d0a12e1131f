// Stand-in for play-services-wearable (a wearable device): the client GoogleApiClient builds for
// Wearable.API. There is no Play services app to bind to; connecting succeeds at once (reported
// on the client's Looper), as on a phone whose Wearable service has no watch paired.
package com.google.android.gms.wearable;

import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.BaseGmsClient;
import com.google.android.gms.common.internal.IAccountAccessor;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.Set;

final class WearableClient implements Api.Client {

    private final Handler mHandler;
    private final GoogleApiClient.ConnectionCallbacks mCallbacks;
    private volatile boolean mConnected;

    WearableClient(Looper looper, GoogleApiClient.ConnectionCallbacks callbacks) {
        mHandler = new Handler(looper);
        mCallbacks = callbacks;
    }

    @Override
    public void connect(final BaseGmsClient.ConnectionProgressReportCallbacks progress) {
        mHandler.post(() -> {
            mConnected = true;
            progress.onReportServiceBinding(ConnectionResult.RESULT_SUCCESS);
            mCallbacks.onConnected(null);
        });
    }

    @Override
    public void disconnect() {
        mConnected = false;
    }

    @Override
    public boolean isConnected() {
        return mConnected;
    }

    @Override
    public boolean isConnecting() {
        // Always false here, even while connect's posted callback is still pending; a real gms
        // client reports true from connect() until the service is bound.
        return false;
    }

    @Override
    public void getRemoteService(IAccountAccessor accessor, Set<Scope> scopes) {
    }

    @Override
    public boolean requiresSignIn() {
        return false;
    }

    @Override
    public void onUserSignOut(BaseGmsClient.SignOutCallbacks callbacks) {
    }

    @Override
    public boolean requiresAccount() {
        return false;
    }

    @Override
    public boolean requiresGooglePlayServices() {
        // The real Wearable client requires Google Play services; this one reports it does not.
        return false;
    }

    @Override
    public boolean providesSignIn() {
        return false;
    }

    @Override
    public Intent getSignInIntent() {
        return null;
    }

    @Override
    public void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) {
    }

    @Override
    public IBinder getServiceBrokerBinder() {
        return null;
    }

    @Override
    public Feature[] getRequiredFeatures() {
        return new Feature[0];
    }

    @Override
    public String getEndpointPackageName() {
        return "com.google.android.gms";
    }

    @Override
    public int getMinApkVersion() {
        return 0;
    }

    @Override
    public Feature[] getAvailableFeatures() {
        return new Feature[0];
    }
}
