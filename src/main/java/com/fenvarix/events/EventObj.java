package com.fenvarix.events;

import com.cybetor.models.events.Event;

/**
 * An event of the legacy events list: Event's data under the names EventsList and EventsAdapter
 * use. The date is MM-dd-yyyy; the time is "start - end", as Event.getTime() gives it back.
 */
public class EventObj extends Event {

    public String getName() { return eventName; }
    public void setName(String name) { eventName = name; }
    public String getDesc() { return eventDescription; }
    public void setDesc(String desc) { eventDescription = desc; }
    public String getDate() { return eventDate; }
    public void setDate(String date) { eventDate = date; }

    public void setTime(String time) {
        String[] parts = time.split(" - ", 2);
        eventStartTime = parts[0];
        eventEndTime = parts.length > 1 ? parts[1] : "";
    }
}
