package com.fenvarix.ui.screens.salon;

import android.support.annotation.DrawableRes;

/**
 * One tile of the salon screen: its name and its icon. SalonActivity tells the tiles apart by the
 * icon.
 */
public class SalonService {

    private String name;
    @DrawableRes
    private int iconId;

    public SalonService(String name, @DrawableRes int iconId) {
        this.name = name;
        this.iconId = iconId;
    }

    public String getName() {
        return name;
    }

    @DrawableRes
    public int getIconId() {
        return iconId;
    }

    @Override
    public String toString() {
        return "SalonService{" +
                "name='" + name + '\'' +
                ", iconId=" + iconId +
                '}';
    }
}
