/*
 * Shows a list of date headers and events in two row layouts. getItemViewType maps each Item to
 * type 0 (header) or 1 (event). onCreateViewHolder inflates the holder for that type, and
 * onBindViewHolder casts the item and the holder to the matching pair to fill in the text. The
 * type numbers must agree across these three methods, or a holder of the wrong class is cast.
 */
package com.fenvarix.ui.screens.salon.events;

import com.cybetor.base.BaseListAdapter;
import com.cybetor.base.BaseListHolder;
import com.cybetor.models.events.Event;
import com.cybetor.utils.Item;
import com.cybetor.utils.TimeUtils;
import com.fenvarix.R;

import java.util.List;

/**
 * Rows of the events list: a date header (TimeUtils.FormattedDate, type DATE) before the events
 * of that date (type EVENT).
 */
public class EventsAdapter extends BaseListAdapter<Item, BaseListHolder> {

    public EventsAdapter(List<Item> items) {
        super(items);
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Only Item.DATE gives 0, so every other item type is shown as an event row.
        return getItem(position).getItemType() == Item.DATE ? 0 : 1;
    }

    @Override
    protected BaseListHolder onCreateViewHolder(int viewType) {
        if (viewType == 0) {
            return new DateHolder(inflate(R.layout.event_item_header));
        }
        return new EventHolder(inflate(R.layout.event_item));
    }

    @Override
    protected void onBindViewHolder(BaseListHolder holder, int position, Item item) {
        // The header text is the month, then the day and the year, for example "March 5, 2024" if
        // month holds a name.
        if (item instanceof TimeUtils.FormattedDate) {
            TimeUtils.FormattedDate date = (TimeUtils.FormattedDate) item;
            ((DateHolder) holder).textViewHeader.setText(date.month + " " + date.day + ", " + date.year);
        } else {
            Event event = (Event) item;
            EventHolder eventHolder = (EventHolder) holder;
            eventHolder.textTitle.setText(event.getEventName());
            eventHolder.textDescription.setText(event.getEventDescription());
            eventHolder.textTime.setText(event.getTime());
            try {
                // The day number and the half day-name come from parsing the event's date string
                // with Event.EVENT_DATE_FORMAT. If parsing throws, the trace is printed and these
                // two views are not set.
                TimeUtils.FormattedDate date = TimeUtils.parseDate(event.getEventDate(), Event.EVENT_DATE_FORMAT);
                eventHolder.textDay.setText(String.valueOf(date.day));
                eventHolder.textDayName.setText(date.dayNameHalf);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
