/*
 * A Salon extended with the stylists from the stylists_list key, which Gson parses into User
 * objects; the list is empty when the key is absent.
 */
package com.cybetor.models.switches;

import com.cybetor.models.Salon;
import com.cybetor.models.User;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class SalonStaffList extends Salon{

    @SerializedName("stylists_list")
    @Expose
    public List<User> stylistsList = new ArrayList<>();

}
