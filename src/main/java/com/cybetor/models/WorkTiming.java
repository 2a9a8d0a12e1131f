package com.cybetor.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One day's working hours of a staff member, as the login reply lists them under
 * "workingTimings". isSelected marks the row chosen on the hours screen.
 */
public class WorkTiming {

    @SerializedName("day")
    @Expose
    public String day;
    @SerializedName("day_number")
    @Expose
    public String dayNumber;
    @SerializedName("start_time")
    @Expose
    public String startHour;
    @SerializedName("end_time")
    @Expose
    public String endHour;
    @SerializedName("timing_id")
    @Expose
    public String timingId;

    public boolean isSelected;

    public WorkTiming() {
    }
}
