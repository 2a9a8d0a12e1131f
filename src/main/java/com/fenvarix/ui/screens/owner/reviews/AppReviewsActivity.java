package com.fenvarix.ui.screens.owner.reviews;

import android.os.Bundle;

import com.cybetor.base.BaseRecycledActivity;
import com.cybetor.models.reviews.Review;
import com.cybetor.models.reviews.ReviewRequest;
import com.cybetor.network.RequestManager;
import com.cybetor.ui.managers.UserManager;
import com.fenvarix.R;

/**
 * The salon's app reviews, newest first, ten to a page: scrolling to the end loads the next page
 * until a page comes back short. Tapping a review offers to delete it or, while it is pending, to
 * approve it.
 */
public class AppReviewsActivity extends BaseRecycledActivity<Review, ReviewAdapter> {

    /** The page size of getOwnerAppReviews. */
    static final int PAGE = 10;
    boolean loading;
    boolean hasMore = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_reviews);
        setTitle(R.string.app_reviews);
        showBackArrow();
        setEnableEndlessScroll(true);
        loadReviews(0);
    }

    private void loadReviews(final int offset) {
        loading = true;
        new RequestManager(this).getOwnerAppReviews(UserManager.getMySalon().salonId, offset, response -> {
            loading = false;
            hasMore = response.reviewsList.size() >= PAGE;
            if (offset == 0) {
                setVerticalAdapter(response.reviewsList);
                if (!response.status) showAlert(response.message);
            } else {
                addMoreItems(response.reviewsList);
            }
        });
    }

    @Override
    protected void onLoadMore(int totalItemCount) {
        if (hasMore && !loading) loadReviews(totalItemCount);
    }

    @Override
    public void onItemClick(final Review review) {
        final String[] actions = review.isApproved() ? new String[]{ReviewRequest.DELETE}
                : new String[]{ReviewRequest.DELETE, getString(R.string.approve)};
        showOptionAlert(review.title, actions, (dialog, which) ->
                updateReview(review, which == 0 ? ReviewRequest.DELETE : ReviewRequest.UPDATE));
    }

    /** "Delete" removes the row, "Update" approves the review; a false status only shows the message. */
    private void updateReview(final Review review, final String action) {
        ReviewRequest request = new ReviewRequest(UserManager.getMySalon().salonId, review.reviewId, action);
        new RequestManager(this).updateDeleteReview(request, response -> {
            if (!response.status) {
                showAlert(response.message);
            } else if (ReviewRequest.DELETE.equals(action)) {
                showToast(response.message);
                adapter.deleteAndNotify(review);
            } else {
                showToast(response.message);
                review.reviewStatus = "1";
                adapter.updateAndNotify(review);
            }
        });
    }

    @Override
    protected ReviewAdapter newAdapter() {
        return new ReviewAdapter();
    }

    @Override
    protected int getRecyclerViewId() {
        return R.id.recycler_view;
    }
}
