/*
 * Holds the owner score card reply as Gson fills it from JSON: each field takes the key named in
 * its SerializedName, and Expose matters only when the Gson instance excludes unannotated fields.
 * A missing key leaves status false and the objects null.
 */
package com.cybetor.pojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * The owner score card reply: the salon's figures for the period (data) and the totals over its
 * locations.
 */
public class OwnerScoreCardReportsVo {

    @SerializedName("status")
    @Expose
    private boolean status;
    /**
     * No getter reads message, so it shows only through toString.
     */
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("data")
    @Expose
    private Data data;
    @SerializedName("locations_total")
    @Expose
    private LocationsTotal locationsTotal;

    public boolean getStatus() {
        return status;
    }

    public Data getData() {
        return data;
    }

    public LocationsTotal getLocationsTotal() {
        return locationsTotal;
    }

    @Override
    public String toString() {
        return new ToStringBuilder(this).append("status", status).append("message", message).append("data", data).append("locationsTotal", locationsTotal).toString();
    }
}
