/*
 * Binds training videos into list rows: each row shows the video's title and its thumbnail, loaded
 * through ImageUtils with the empty_img drawable also passed to the loader.
 */
package com.fenvarix.ui.screens.salon.trainings;

import android.view.View;

import com.cybetor.base.BaseListAdapter;
import com.cybetor.models.training.Video;
import com.cybetor.network.ImageUtils;
import com.fenvarix.R;

import java.util.List;

public class TrainingVideosAdapter extends BaseListAdapter<Video, TrainingVideosHolder> {
    public TrainingVideosAdapter(List<Video> items) {
        super(items);
    }

    @Override
    protected TrainingVideosHolder onCreateViewHolder(int viewType) {
        final View view = inflate(R.layout.activity_training_videos_item);
        return new TrainingVideosHolder(view);
    }

    @Override
    protected void onBindViewHolder(TrainingVideosHolder holder, int position, Video item) {
        ImageUtils.load(context, item.thumbnail, holder.imageVideoThumb, R.drawable.empty_img);
        holder.textTitle.setText(item.title);
    }
}
