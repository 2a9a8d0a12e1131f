/*
 * Models a salon event read from JSON, shown in lists as an EVENT item, sorted by date and
 * flattened into a Parcel. compareTo parses eventDate with EVENT_DATE_FORMAT through TimeUtils,
 * and EventAddUpdateRequest copies these fields to build its request. The Parcel path carries the
 * seven string fields in one fixed order, while pushStatus moves only through JSON.
 */
package com.cybetor.models.events;

import android.os.Parcel;
import android.os.Parcelable;

import com.cybetor.utils.Item;
import com.cybetor.utils.TimeUtils;
import com.google.gson.annotations.SerializedName;

public class Event implements Item,Comparable<Event>, Parcelable
{
    @SerializedName("event_name")
    public String eventName;

    @SerializedName("event_description")
    public String eventDescription;

    @SerializedName("event_date")
    public String eventDate;

    /**
     * Accepts either event_time or event_st_time when parsing; output uses event_time.
     */
    @SerializedName(value = "event_time",alternate = "event_st_time")
    public String eventStartTime;

    @SerializedName( "event_end_time")
    public String eventEndTime;

    @SerializedName("event_status")
    public String eventStatus;

    @SerializedName("event_id")
    public String eventId;
    /**
     * Parsed as a JSON boolean; EventAddUpdateRequest turns it into "on" or "off".
     */
    @SerializedName("push_status")
    public boolean pushStatus;

    /**
     * Month-first pattern for eventDate, used by compareTo.
     */
    public static final String EVENT_DATE_FORMAT = "MM-dd-yyyy";

    @Override
    public String toString()
    {
        return "Event{" +
                "eventName='" + eventName + '\'' +
                ", eventDescription='" + eventDescription + '\'' +
                ", eventDate='" + eventDate + '\'' +
                ", eventStartTime='" + eventStartTime + '\'' +
                ", eventEndTime='" + eventEndTime + '\'' +
                ", eventStatus='" + eventStatus + '\'' +
                ", eventId='" + eventId + '\'' +
                ", pushStatus=" + pushStatus +
                '}';
    }

    public Event()
    {

    }

    /**
     * Copies name, description, date and both times only; status, id and pushStatus keep their
     * defaults of null, null and false.
     */
    public Event(Event e)
    {

        this.eventName = e.eventName;
        this.eventDescription = e.eventDescription;
        this.eventDate = e.eventDate;
        this.eventStartTime = e.eventStartTime;
        this.eventEndTime = e.eventEndTime;

    }

    /**
     * Reads in exactly the order writeToParcel writes; both must change together.
     */
    protected Event(Parcel in)
    {
        eventName = in.readString();
        eventDescription = in.readString();
        eventDate = in.readString();
        eventStartTime = in.readString();
        eventEndTime = in.readString();
        eventStatus = in.readString();
        eventId = in.readString();
    }

    public static final Creator<Event> CREATOR = new Creator<Event>()
    {
        @Override
        public Event createFromParcel(Parcel in)
        {
            return new Event(in);
        }

        @Override
        public Event[] newArray(int size)
        {
            return new Event[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(eventName);
        dest.writeString(eventDescription);
        dest.writeString(eventDate);
        dest.writeString(eventStartTime);
        dest.writeString(eventEndTime);
        dest.writeString(eventStatus);
        dest.writeString(eventId);
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     * Joins start and end with " - ", so "10:00" and "11:00" give "10:00 - 11:00"; a missing time
     * shows as "null".
     */
    public String getTime()
    {
        return getEventStartTime() + " - " + getEventEndTime();
    }

    public String getEventName()
    {
        return eventName;
    }

    public String getEventDescription()
    {
        return eventDescription;
    }

    public String getEventDate()
    {
        return eventDate;
    }

    public String getEventStartTime()
    {
        return eventStartTime;
    }

    public String getEventEndTime()
    {
        return eventEndTime;
    }

    @Override
    public int getItemType()
    {
        return EVENT;
    }

    // Orders by event date; unparsable dates sort as smaller
    @Override
    public int compareTo(Event another)
    {
        // Starts at -1 so that any exception, such as a null argument or a parse that throws,
        // returns -1 instead of propagating.
        int i = -1;
        try
        {
            String anotherDate = another.getEventDate();
            i = TimeUtils.parseDate(getEventDate(), EVENT_DATE_FORMAT).date.compareTo(TimeUtils.parseDate(anotherDate, EVENT_DATE_FORMAT).date);
        }
        catch (Exception ignored)
        {

        }
        return i;
    }

    public String getEventId()
    {
        return eventId;
    }
}
