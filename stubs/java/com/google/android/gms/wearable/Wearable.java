// Stand-in for play-services-wearable (served only for the androidx-based play-services 17.5
// stack; a wearable device): the Wearable API for GoogleApiClient.Builder.addApi (a real gms Api
// whose client connects at once) and the Data, Message and Node APIs of this device, which has no
// other device connected.
package com.google.android.gms.wearable;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;

public class Wearable {

    public static final Api<Api.ApiOptions.NoOptions> API = new Api<>("Wearable.API",
            new Api.AbstractClientBuilder<WearableClient, Api.ApiOptions.NoOptions>() {
                @Override
                public WearableClient buildClient(Context context, Looper looper, ClientSettings settings, Api.ApiOptions.NoOptions options,
                                                  GoogleApiClient.ConnectionCallbacks callbacks, GoogleApiClient.OnConnectionFailedListener failed) {
                    return new WearableClient(looper, callbacks);
                }
            }, new Api.ClientKey<WearableClient>());
    public static final DataApi DataApi = WearableStore.INSTANCE;
    public static final MessageApi MessageApi = WearableStore.INSTANCE;
    public static final NodeApi NodeApi = WearableStore.INSTANCE;

    private Wearable() {
    }
}
