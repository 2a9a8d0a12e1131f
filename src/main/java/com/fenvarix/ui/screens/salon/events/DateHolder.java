/*
 * Row holder for a date header, binding just the header text view by id.
 */
package com.fenvarix.ui.screens.salon.events;

import android.view.View;
import android.widget.TextView;

import com.cybetor.base.BaseListHolder;
import com.fenvarix.R;

public class DateHolder extends BaseListHolder {
    public TextView textViewHeader;

    public DateHolder(View view) {
        super(view);

        textViewHeader = bindText(R.id.textViewHeader);
    }
}
