/*
 * Search filter for the training videos list that keeps each video whose title contains the
 * entered text; subclasses decide how the results are published.
 */
package com.fenvarix.ui.screens.salon.trainings;

import android.widget.Filter;

import com.cybetor.base.BaseFilter;
import com.cybetor.models.training.Video;

import java.util.List;

public abstract class TrainingVideosSearchFilter extends BaseFilter<Video> {
    public TrainingVideosSearchFilter(List<Video> originalValues) {
        super(originalValues);
    }

    @Override
    protected void performFiltering() {
        for (Video video : originalValues){
            String title = video.title;
            // The title is lower-cased before the substring test against the base filter's
            // enteredText.
            if (title.toLowerCase().contains(enteredText)){
                filteredValues.add(video);
            }
        }
    }

    @Override
    public Filter getFilter() {
        return this;
    }
}
