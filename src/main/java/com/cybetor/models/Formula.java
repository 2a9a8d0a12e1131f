/*
 * Maps one formula record, reading date, employee, type and formula text from the keys dformdate,
 * cemployee, cformulatype and mformula.
 */
package com.cybetor.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Formula {
    @SerializedName("dformdate")
    @Expose
    public String date;
    @SerializedName("cemployee")
    @Expose
    public String employee;
    @SerializedName("cformulatype")
    @Expose
    public String formulaType;
    @SerializedName("mformula")
    @Expose
    public String formula;


}
