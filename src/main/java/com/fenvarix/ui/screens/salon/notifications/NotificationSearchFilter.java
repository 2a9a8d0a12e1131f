/*
 * Search filter for the notifications list that keeps each notification whose message contains the
 * entered text; subclasses supply how the results are published.
 */
package com.fenvarix.ui.screens.salon.notifications;

import android.widget.Filter;

import com.cybetor.base.BaseFilter;
import com.cybetor.models.notifications.Notification;

import java.util.List;

public abstract class NotificationSearchFilter extends BaseFilter<Notification> {

    public NotificationSearchFilter(List<Notification> originalValues) {
        super(originalValues);
    }

    @Override
    public Filter getFilter() {
        return this;
    }

    @Override
    protected void performFiltering() {
        for (Notification notification : originalValues){
            // The message is lower-cased before the substring test against enteredText from the
            // base filter; matches keep their original order.
            if (notification.getMessage().toLowerCase().contains(enteredText)){
                filteredValues.add(notification);
            }
        }
    }
}
