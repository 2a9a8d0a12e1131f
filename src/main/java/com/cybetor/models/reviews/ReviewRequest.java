/*
 * Asks for an update or delete of one review; BaseRequest's reflection sends review_id and action
 * under those field names.
 */
package com.cybetor.models.reviews;

import com.cybetor.models.requests.BaseRequest;

public class ReviewRequest extends BaseRequest {

    public static final String UPDATE="Update",DELETE="Delete";
    String review_id;
    String action="Update";


    public ReviewRequest(String salon_id, String review_id, String action) {
        super(salon_id);
        this.action = action;
        this.review_id = review_id;
    }

}
