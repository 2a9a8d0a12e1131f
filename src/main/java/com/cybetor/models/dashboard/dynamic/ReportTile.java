/*
 * Describes one dashboard tile parsed from JSON and lets a list pick its layout. getItemType runs
 * the type string through the isTile predicates, and getValue hands callers a TileValue that is
 * never null. The Parcelable part flattens and rebuilds the tile's type, title, icon and goal
 * strings in one fixed order.
 */
package com.cybetor.models.dashboard.dynamic;

import android.os.Parcel;
import android.os.Parcelable;

import com.cybetor.utils.Item;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ReportTile implements Item, Parcelable
{
    @Expose
    @SerializedName("type")
    public String type = "";
    @Expose
    @SerializedName("titleText")
    public String titleText = "";
    @Expose
    @SerializedName("icon")
    public String icon = "";
    @Expose
    @SerializedName("values")
    public TileValue values;
    @Expose
    @SerializedName("goal")
    public String goal = "";
    /**
     * Read as an int flag; showInternalGraph turns it into a boolean.
     */
    @SerializedName("internal_graphs")
    public int internalGraphs = 0;

    @Override
    public String toString()
    {
        // Builds a debug string of the fields, nesting TileValue.toString for values.
        return "ReportTile{" +
                "type='" + type + '\'' +
                ", titleText='" + titleText + '\'' +
                ", icon='" + icon + '\'' +
                ", values=" + values +
                ", goal='" + goal + '\'' +
                ", internalGraphs=" + internalGraphs +
                ", valuesAppointments=" + valuesAppointments +
                '}';
    }

    /**
     * Reads in the same order writeToParcel writes; changing one order without the other shifts
     * every string into the wrong field.
     */
    protected ReportTile(Parcel in)
    {
        type = in.readString();
        titleText = in.readString();
        icon = in.readString();
        goal = in.readString();
    }

    /**
     * Lets Android rebuild single tiles and tile arrays from a Parcel.
     */
    public static final Creator<ReportTile> CREATOR = new Creator<ReportTile>()
    {
        @Override
        public ReportTile createFromParcel(Parcel in)
        {
            return new ReportTile(in);
        }

        @Override
        public ReportTile[] newArray(int size)
        {
            return new ReportTile[size];
        }
    };

    public TileValue getValue()
    {
        // Creates and stores an empty TileValue on first use, so callers never get null and later
        // changes to it stay on this tile.
        if (values == null)
            values = new TileValue();
        return values;
    }

    public boolean showInternalGraph()
    {
        // Only the exact value 1 enables the graph; 0, 2 or any other number gives false.
        return internalGraphs == 1;

    }

    // Maps the tile type to its list item view type; unknown types fall back to the plain tile (9)
    @Override
    public int getItemType()
    {
        // Checks run top to bottom, so the first matching predicate wins; for example
        // "TILEWITHPROGRESS" fails the icon, full-width and appointments tests and yields
        // PROGRESS_TILE, while "tilesAppointments" shares FULL_TILE with the full-width type.
        return isTileWithIcon() ?
                ICON_TILE :
                isTileWithIconFullWidth()||isTileAppointments() ?
                        FULL_TILE :
                        isTileWithProgress() ?
                                PROGRESS_TILE :
                                isTileServiceRetail() ?
                                        ICON_TILE_SR :
                                        isTileTickets() ?
                                                ICON_TILE_TICKET :
                                                ICON_TILE;
    }

    /**
     * Each predicate returns false for a null type and matches ignoring case.
     */
    public boolean isTileTickets()
    {
        return type != null && type.equalsIgnoreCase("tileTickets");
    }

    public boolean isTileAppointments()
    {
        return type != null && type.equalsIgnoreCase("tilesAppointments");
    }

    public boolean isTileWithIconFullWidth()
    {
        return type != null && type.equalsIgnoreCase("tileWithIconFullWidth");
    }

    public boolean isTileServiceRetail()
    {
        return type != null && type.equalsIgnoreCase("tileServiceRetail");
    }

    public boolean isTileWithIcon()
    {
        return type != null && type.equalsIgnoreCase("tileWithIcon");
    }

    public boolean isTileWithProgress()
    {
        return type != null && type.equalsIgnoreCase("tileWithProgress");
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // Write order must mirror the reads in the Parcel constructor.
        dest.writeString(type);
        dest.writeString(titleText);
        dest.writeString(icon);
        dest.writeString(goal);
    }

    /**
     * Left as untyped objects, so Gson builds maps, lists, strings, numbers or booleans from
     * whatever JSON arrives.
     */
    @SerializedName("values_appointments")
    public List<Object> valuesAppointments;
}
