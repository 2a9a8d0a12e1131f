/*
 * Gson model of one training video, with each field mapped from a snake_case JSON key.
 */
package com.cybetor.models.training;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Video {

    @SerializedName("video_id")
    @Expose
    public String videoId;
    @SerializedName("title")
    @Expose
    public String title;

    /**
     * is_active arrives as a nullable Integer; only the value 1 counts as active, so null, 0 or
     * any other number gives false.
     */
    public boolean isActive() {
        return isActive != null && isActive == 1;
    }

    @SerializedName("description")
    @Expose
    public String description;
    @SerializedName("url")
    @Expose
    public String url;
    @SerializedName("thumbnail")
    @Expose
    public String thumbnail;
    @SerializedName("source")
    @Expose
    public String source;
    @SerializedName("is_active")
    @Expose
    public Integer isActive;
    @SerializedName("inserted_on")
    @Expose
    public String insertedOn;

}
