/*
 * Holds the label and icon views of one salon service row; the fields are package-private so
 * SalonServicesAdapter sets them directly.
 */
package com.fenvarix.ui.screens.salon;

import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.ImageView;

import com.cybetor.base.BaseListHolder;
import com.fenvarix.R;

public class SalonServiceHolder extends BaseListHolder {

    AppCompatTextView text;
    ImageView image;

    public SalonServiceHolder(View itemView) {
        super(itemView);
        text = bindCompatText(R.id.text);
        image = bindImage(R.id.image);
    }
}
