/*
 * One point of a dashboard graph. It holds a key and two values kept as strings, which are parsed
 * to double only when asked for.
 */
package com.cybetor.models.dashboard;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DashboardGraphData {

    @Expose
    @SerializedName(value = "current_value")
    String currentValue;

    @Expose
    @SerializedName(value = "key")
    public String key;

    @Expose
    @SerializedName(value = "last_year_value")
    String lastYearValue;

    @Override
    public String toString() {
        return "DashboardGraphData{" +
                "currentValue='" + currentValue + '\'' +
                ", key='" + key + '\'' +
                ", lastYearValue='" + lastYearValue + '\'' +
                '}';
    }

    /**
     * Parses on each call, so "12.5" gives 12.5. A null value throws NullPointerException and
     * non-numeric text throws NumberFormatException.
     */
    public double getCurrentValue() {
        return Double.parseDouble(currentValue);
    }

    /**
     * Same parsing, applied to the value read from last_year_value.
     */
    public double getLastValue() {
        return Double.parseDouble(lastYearValue);
    }

    public String getKey() {
        return key;
    }

    public DashboardGraphData() {
    }

    /**
     * Arguments run key, current value, last-year value, which differs from the order the fields
     * are declared in.
     */
    public DashboardGraphData(String key, String currentValue, String lastYearValue) {
        this.currentValue = currentValue;
        this.key = key;
        this.lastYearValue = lastYearValue;
    }
}
