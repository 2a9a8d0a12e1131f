/*
 * Holds the strings shown on a tile: current and previous figures, a goal, and prefix and postfix
 * text. Every field is text, so any arithmetic or comparison needs parsing by the caller.
 */
package com.cybetor.models.dashboard.dynamic;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TileValue
{
    /**
     * Empty-string defaults apply when the implicit constructor builds the object, as
     * ReportTile.getValue does.
     */
    @Expose
    @SerializedName("prefix")
    public String prefix = "";
    @Expose
    @SerializedName("postfix")
    public String postfix = "";
    @Expose
    @SerializedName("previous")
    public String previous = "";
    @Expose
    @SerializedName("current")
    public String current = "";
    @Expose
    @SerializedName("goal")
    public String goal = "";
    @Override
    public String toString()
    {
        return "TileValue{" +
                "prefix='" + prefix + '\'' +
                ", postfix='" + postfix + '\'' +
                ", previous='" + previous + '\'' +
                ", current='" + current + '\'' +
                ", goal='" + goal + '\'' +
                '}';
    }


}
