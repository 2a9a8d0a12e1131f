/*
 * Gson model for a response carrying a videos array of Video items. getVideos returns that same
 * list instance, which starts empty when the key is absent.
 */
package com.cybetor.models.training;

import com.cybetor.models.BaseResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class TrainingVideosResponse extends BaseResponse {

    @SerializedName("videos")
    @Expose
    public List<Video> videos = new ArrayList<Video>();

    public List<Video> getVideos() {
        return videos;
    }

}
