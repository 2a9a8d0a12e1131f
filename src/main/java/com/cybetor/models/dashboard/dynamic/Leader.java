package com.cybetor.models.dashboard.dynamic;

import com.cybetor.utils.Item;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A location's leader for one measure, view type 12: who (name, image), for what (title), and the
 * value reached.
 */
public class Leader implements Item {

    @SerializedName("name")
    @Expose
    public String name;
    @SerializedName("value")
    @Expose
    public String value;
    @SerializedName("title")
    @Expose
    public String title;
    @SerializedName("image")
    @Expose
    public String image;

    @Override
    public int getItemType() {
        return LEADER;
    }
}
