/*
 * Gson model of one review; equality depends only on reviewId, ignoring case.
 */
package com.cybetor.models.reviews;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Review {

    @SerializedName("review_id")
    @Expose
    public String reviewId = "";

    @SerializedName("date")
    @Expose
    public String date;

    @SerializedName("title")
    @Expose
    public String title;

    @SerializedName("rating")
    @Expose
    public String rating;

    @SerializedName("name")
    @Expose
    public String name;

    @SerializedName("reviewStatus")
    @Expose
    public String reviewStatus = "";

    @SerializedName("description")
    @Expose
    public String description;

    /**
     * Only a status of "1" counts as approved, and the "" default makes a missing status
     * unapproved.
     */
    public boolean isApproved() {
        return reviewStatus.equalsIgnoreCase("1");
    }

    @Override
    public boolean equals(Object o) {
        // Matching ids make reviews equal even if other fields differ, which list lookups such as
        // indexOf and remove rely on.
        if (o instanceof Review) {
            Review review = (Review) o;
            return reviewId.equalsIgnoreCase(review.reviewId);
        }
        return false;
    }
}
