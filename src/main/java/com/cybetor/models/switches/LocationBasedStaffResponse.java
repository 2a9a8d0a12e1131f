/*
 * Gson response model listing salons, each with its stylists, under the staffList key. @Expose
 * keeps the field when Gson is set to require that annotation.
 */
package com.cybetor.models.switches;

import com.cybetor.models.BaseResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class LocationBasedStaffResponse extends BaseResponse{

    @SerializedName("staffList")
    @Expose
    public List<SalonStaffList> staffList = new ArrayList<SalonStaffList>();

}
