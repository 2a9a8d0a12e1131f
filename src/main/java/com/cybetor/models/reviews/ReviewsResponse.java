/*
 * Gson response holding reviews; the list starts empty, so a reply without reviewsList yields an
 * empty list, not null.
 */
package com.cybetor.models.reviews;

import com.cybetor.models.BaseResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ReviewsResponse extends BaseResponse{

    @SerializedName("reviewsList")
    @Expose
    public List<Review> reviewsList = new ArrayList<>();

}
