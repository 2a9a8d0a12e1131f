/*
 * Holds one alert as parsed by Gson: message, type and sent time, each defaulting to empty; the
 * type string decides staff versus client.
 */
package com.cybetor.models.alerts;

import com.google.gson.annotations.SerializedName;

public class Alert {

    public static final int CLIENT = 0;
    public static final int STAFF = 1;

    @SerializedName("message")
    public String message = "";

    @SerializedName("type")
    public String type = "";

    @SerializedName("sentOn")
    public String sentOn = "";

    public boolean isStaffAlert() {
        // The match ignores case, so "staff alert" also counts; the empty default type returns
        // false.
        return type.equalsIgnoreCase("Staff Alert");
    }
}
