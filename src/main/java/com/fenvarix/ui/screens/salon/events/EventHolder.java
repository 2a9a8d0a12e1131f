/*
 * Row holder for one event, binding title, description, time and two day text views by id once at
 * construction so they can be set whenever the row is rebound.
 */
package com.fenvarix.ui.screens.salon.events;

import android.view.View;
import android.widget.TextView;

import com.cybetor.base.BaseListHolder;
import com.fenvarix.R;

public class EventHolder extends BaseListHolder {

    TextView textTitle,
            textDescription,
            textTime,
            textDay,
            textDayName;

    public EventHolder(View view) {
        super(view);

        textTitle = bindText(R.id.title);
        textDescription = bindText(R.id.desc);
        textTime = bindText(R.id.textViewEventTime);
        textDay = bindText(R.id.textViewEventDateDay);
        textDayName = bindText(R.id.textViewEventDayName);

    }

}
