/*
 * Request for one day's working hours. setWorkingTiming copies the day number and the start and
 * end hours from a WorkTiming, and they are serialized as day, start_time and end_time.
 */
package com.cybetor.models.profile;

import com.cybetor.models.WorkTiming;
import com.cybetor.models.requests.BaseRequest;
import com.google.gson.annotations.SerializedName;

public class HoursRequest extends BaseRequest {

    @SerializedName("day")
    String day;
    @SerializedName("start_time")
    String startTime;
    @SerializedName("end_time")
    String endTime;

    public void setWorkingTiming(WorkTiming dayTime) {
        this.day = dayTime.dayNumber;
        this.startTime = dayTime.startHour;
        this.endTime = dayTime.endHour;
    }
}
