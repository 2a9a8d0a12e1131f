/*
 * A score card leader read by Gson, with read-only getters and a toString that lists all four
 * fields.
 */
package com.cybetor.pojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * A score card leader: who (name, image), for what (title), and the value reached.
 */
public class Leader {

    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("value")
    @Expose
    private String value;
    /**
     * Has no getter. Outside this class, the image is seen only in toString.
     */
    @SerializedName("image")
    @Expose
    private String image;

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        // ToStringBuilder lists the fields as name=value pairs, in this order.
        return new ToStringBuilder(this).append("name", name).append("title", title).append("value", value).append("image", image).toString();
    }
}
