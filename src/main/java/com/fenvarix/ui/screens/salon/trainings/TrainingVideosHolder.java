/*
 * Holds the views of one training video row, the title text and the thumbnail image, which
 * TrainingVideosAdapter fills in.
 */
package com.fenvarix.ui.screens.salon.trainings;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cybetor.base.BaseListHolder;
import com.fenvarix.R;

public class TrainingVideosHolder extends BaseListHolder {

    TextView textTitle = bindText(R.id.textTitle);
    ImageView imageVideoThumb = bindImage(R.id.imageVideoThumb);
    public TrainingVideosHolder(View itemView) {
        super(itemView);
    }
}
