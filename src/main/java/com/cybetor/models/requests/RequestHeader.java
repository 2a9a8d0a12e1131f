/*
 * Request body carrying a signature, timestamp and version. toSerializedData sends this signature
 * under "signature", separate from the inherited "Signature" key, and construction logs the
 * timestamp at error level.
 */
package com.cybetor.models.requests;

import android.util.Log;

import com.google.gson.annotations.SerializedName;

public class RequestHeader extends BaseRequest {

    @SerializedName("signature")
    String signature;

    @SerializedName("timestamp")
    String timeStamp;

    @SerializedName("version")
    String version;


    public RequestHeader(String signature, String timeStamp, String version) {

        Log.e("VALUEES", "   TIME WHILE SENDING REQUEST " + timeStamp);
        this.signature = signature;
        this.timeStamp = timeStamp;
        this.version = version;
    }
}
