/*
 * Generic reply whose status and message come from keys of the same names, defaulting to false and
 * empty when absent; toString prints both.
 */
package com.cybetor.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BaseResponse implements Serializable {

    @SerializedName("status")
    @Expose
    public Boolean status = false;
    @SerializedName("message")
    @Expose
    public String message = "";

    @Override
    public String toString() {
        return "BaseResponse{" +
                "status=" + status +
                ", message='" + message + '\'' +
                '}';
    }
}
