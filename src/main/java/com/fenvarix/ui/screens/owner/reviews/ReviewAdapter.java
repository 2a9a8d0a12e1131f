package com.fenvarix.ui.screens.owner.reviews;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.cybetor.base.BaseRecycledAdapter;
import com.cybetor.base.BaseRecycledHolder;
import com.cybetor.models.reviews.Review;
import com.cybetor.utils.Utils;
import com.fenvarix.R;

/** Rows of app reviews: title, rating, reviewer and date, text, and approved or pending. */
public class ReviewAdapter extends BaseRecycledAdapter<Review, ReviewAdapter.ReviewHolder> {

    @Override
    public BaseRecycledHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ReviewHolder(inflate(R.layout.item_review, parent));
    }

    static class ReviewHolder extends BaseRecycledHolder<Review> {

        TextView mTitle = bindText(R.id.text_review_title);
        RatingBar mRating = (RatingBar) itemView.findViewById(R.id.rating_review);
        TextView mName = bindText(R.id.text_review_name);
        TextView mDescription = bindText(R.id.text_review_description);
        TextView mStatus = bindText(R.id.text_review_status);

        ReviewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bind(Review review) {
            mTitle.setText(review.title);
            mRating.setRating(Utils.parseFloat(review.rating));
            mName.setText(context.getString(R.string.review_by, review.name, review.date));
            mDescription.setText(review.description);
            mStatus.setText(review.isApproved() ? R.string.approved : R.string.pending);
            mStatus.setTextColor(getColor(review.isApproved() ? R.color.green : R.color.owner_pending));
        }
    }
}
