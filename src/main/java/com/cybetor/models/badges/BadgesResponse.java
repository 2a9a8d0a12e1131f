package com.cybetor.models.badges;

import com.cybetor.models.BaseResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * This class holds the list of badges received from the Web APIs.
 */
public class BadgesResponse extends BaseResponse {

    /**
     * Starts as an empty list, and Gson replaces it with the parsed "badges" array.
     */
    @SerializedName("badges")
    @Expose
    public List<Badge> badges = new ArrayList<>();
}
