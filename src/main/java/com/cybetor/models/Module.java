/*
 * Describes one entry of a modules list. moduleType defaults to empty, so an absent key makes
 * every check false; otherwise it is compared case-insensitively with three fixed type names.
 */
package com.cybetor.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Module {

    @SerializedName("module_name")
    @Expose
    public String moduleName;

    @SerializedName("module_id")
    @Expose
    public String moduleId;

    @SerializedName("module_type")
    @Expose
    public String moduleType = "";

    public boolean isSpecials() {
        return moduleType.equalsIgnoreCase("Specials");
    }

    public boolean isSocialMedia() {
        return moduleType.equalsIgnoreCase("Social_Media_Upload");
    }

    public boolean isStaff2() {
        return moduleType.equalsIgnoreCase("Staff2");
    }
}
