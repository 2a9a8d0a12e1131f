/*
 * Gson response holding specials; the list starts empty, so a reply without specialsList yields an
 * empty list rather than null.
 */
package com.cybetor.models.specials;

import com.cybetor.models.BaseResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class SpecialsResponse extends BaseResponse {

    @SerializedName("specialsList")
    @Expose
    public List<Special> specialsList = new ArrayList<>();

}
