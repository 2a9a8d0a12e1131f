/*
 * Request body for adding or updating an event, filled from an Event. Several JSON keys differ
 * from those Event reads, such as events_name instead of event_name, so the two classes cannot
 * share one mapping.
 */
package com.cybetor.models.events;

import com.cybetor.models.requests.BaseRequest;
import com.google.gson.annotations.SerializedName;

public class EventAddUpdateRequest extends BaseRequest
{

    @SerializedName("events_name")
    public String eventName;

    @SerializedName("events_description")
    public String eventDescription;

    @SerializedName("events_date")
    public String eventDate;

    @SerializedName( "event_time")
    public String eventStartTime;

    @SerializedName( "event_end_time")
    public String eventEndTime;

    @SerializedName("events_status")
    public String eventStatus;

    @SerializedName("event_id")
    public String eventId;

    @SerializedName("push_status")
    public String pushStatus;

    /**
     * Expects a non-null event; copies each field across and turns pushStatus into "on" when true
     * and "off" when false.
     */
    public EventAddUpdateRequest(Event event)
    {
        this.eventName = event.eventName;
        this.eventDescription = event.eventDescription;
        this.eventDate = event.eventDate;
        this.eventStartTime = event.eventStartTime;
        this.eventEndTime = event.eventEndTime;
        this.eventStatus = event.eventStatus;
        this.eventId = event.eventId;
        this.pushStatus = event.pushStatus ? "on" : "off";
    }
}
