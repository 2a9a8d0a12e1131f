/*
 * Gson model for a response holding a staffList of users, which stays an empty list when that key
 * is absent.
 */
package com.cybetor.models.staff;

import com.cybetor.models.BaseResponse;
import com.cybetor.models.User;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class OtherStaffResponse extends BaseResponse{

    @SerializedName("staffList")
    public List<User> staffList = new ArrayList<>();

}
