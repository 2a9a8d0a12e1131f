/*
 * One salon location in a dynamic report: its name, date range, leaders and two tile lists, shown
 * as a SALON_LOCATION list item.
 */
package com.cybetor.models.dashboard.dynamic;

import com.cybetor.utils.Item;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SalonLocation implements Item
{
    @SerializedName("leaders")
    @Expose
    public List<Leader> leaders = null;
    @SerializedName("name")
    @Expose
    public String name;
    @SerializedName("dateRange")
    @Expose
    public String dateRange;
    @SerializedName("tiles")
    @Expose
    public List<ReportTile> tiles = null;

    /**
     * Second tile list, read from tiles_metrics; like the other lists it stays null when the key
     * is missing.
     */
    @SerializedName("tiles_metrics")
    @Expose
    public List<ReportTile> tilesMetrics = null;

    @Override
    public int getItemType()
    {
        return SALON_LOCATION;
    }
}
