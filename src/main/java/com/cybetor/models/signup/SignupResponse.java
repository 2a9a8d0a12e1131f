/*
 * Gson result of a sign-up call; when status or message is absent from the reply, the getters
 * return 0 and an empty string.
 */
package com.cybetor.models.signup;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SignupResponse {

    @SerializedName("status")
    @Expose
    public int status=0;
    @SerializedName("message")
    @Expose
    public  String message="";

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
