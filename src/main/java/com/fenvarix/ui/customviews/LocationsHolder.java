/*
 * Row holder for a salon list that draws black text, showing the salon name in bold when it is
 * marked selected.
 */
package com.fenvarix.ui.customviews;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import com.cybetor.base.BaseRecycledHolder;
import com.cybetor.models.Salon;
import com.fenvarix.R;

class LocationsHolder extends BaseRecycledHolder {
    TextView mTextView;

    public LocationsHolder(View itemView) {
        super(itemView);
        mTextView = (TextView) itemView.findViewById(R.id.text);
        mTextView.setTextColor(Color.BLACK);
    }

    public void bind(Salon salon) {
        // The typeface is set in both branches because a recycled row may still carry bold from a
        // previously bound selected salon.
        if (salon.isSelected) {
            mTextView.setTypeface(null, Typeface.BOLD);
        } else {
            mTextView.setTypeface(null, Typeface.NORMAL);
        }
        mTextView.setText(salon.getName());
    }
}
