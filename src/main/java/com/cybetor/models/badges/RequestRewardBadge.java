package com.cybetor.models.badges;

import com.cybetor.models.requests.BaseRequest;

/**
 * This class maps the request parameters to the fields for rewarding a badge to a staff member
 *
 */
public class RequestRewardBadge extends BaseRequest {

    /**
     * The field names match the request parameters, so renaming one changes the request.
     */
    public String badge_id;
    public String owner_staff_id;

    /**
     * salonId and staffId are handed to BaseRequest.
     */
    public RequestRewardBadge(String salonId, String staffId, String badge_id, String owner_staff_id) {
        super(salonId, staffId);
        this.badge_id = badge_id;
        this.owner_staff_id = owner_staff_id;
    }
}
