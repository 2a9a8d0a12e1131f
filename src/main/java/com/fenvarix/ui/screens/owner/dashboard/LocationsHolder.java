/*
 * Shows a salon's name in a list row, in bold when its isSelected flag is set and in normal weight
 * otherwise.
 */
package com.fenvarix.ui.screens.owner.dashboard;

import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import com.cybetor.base.BaseRecycledHolder;
import com.cybetor.models.Salon;
import com.fenvarix.R;

public class LocationsHolder extends BaseRecycledHolder<Salon> {
    TextView mTextView;

    public LocationsHolder(View itemView) {
        super(itemView);
        mTextView = itemView.findViewById(R.id.text);
    }

    @Override
    public void bind(Salon item) {
        // Both branches set the typeface explicitly, so a reused row never keeps the bold style
        // from an earlier salon.
        if (item.isSelected) {
            mTextView.setTypeface(null, Typeface.BOLD);
        } else {
            mTextView.setTypeface(null, Typeface.NORMAL);
        }
        mTextView.setText(item.getName());
    }
}
