/*
 * Pairs a boolean msg flag with the module list read from "modules", which stays empty when that
 * key is absent.
 */
package com.cybetor.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ModulesResponse {
    @SerializedName("msg")
    @Expose
    public Boolean msg;
    @SerializedName("modules")
    @Expose
    public List<Module> modules = new ArrayList<>();


}
