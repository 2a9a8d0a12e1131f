/*
 * One recipient entry carrying a slc_id and a staff_id, serialized under those keys inside
 * Message's messages list.
 */
package com.cybetor.models.clients;

import com.google.gson.annotations.SerializedName;

public class To {
    @SerializedName(value = "slc_id")
    String slcId;

    @SerializedName(value = "staff_id")
    String staffId;

    public To(String slcId, String staffId) {
        this.slcId = slcId;
        this.staffId = staffId;
    }
}
