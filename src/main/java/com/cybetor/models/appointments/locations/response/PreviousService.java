/*
 * Gson model of one earlier service shown in the traveller response. It mirrors PreviousRetail
 * field for field, but holds a service code and description instead of product ones. All values
 * are raw strings, so price and time need parsing before use, and a missing key leaves null.
 * toString prints all five fields through ToStringBuilder.
 */
package com.cybetor.models.appointments.locations.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.apache.commons.lang3.builder.ToStringBuilder;

public class PreviousService implements Serializable {

    @SerializedName("cservicecode")
    @Expose
    private String cservicecode;
    @SerializedName("cservicedescription")
    @Expose
    private String cservicedescription;
    /**
     * No date parsing is done here, so the text is not checked on load.
     */
    @SerializedName("tdatetime")
    @Expose
    private String tdatetime;
    /**
     * Text rather than a number, so a JSON value such as 40.5 arrives as "40.5" and is not checked
     * as a price.
     */
    @SerializedName("nprice")
    @Expose
    private String nprice;
    @SerializedName("name")
    @Expose
    private String name;

    public String getCservicecode() {
        return cservicecode;
    }

    public void setCservicecode(String cservicecode) {
        this.cservicecode = cservicecode;
    }

    public String getCservicedescription() {
        return cservicedescription;
    }

    public void setCservicedescription(String cservicedescription) {
        this.cservicedescription = cservicedescription;
    }

    public String getTdatetime() {
        return tdatetime;
    }

    public void setTdatetime(String tdatetime) {
        this.tdatetime = tdatetime;
    }

    public String getNprice() {
        return nprice;
    }

    public void setNprice(String nprice) {
        this.nprice = nprice;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        // Prints the fields in declaration order using the default style; null values appear as
        // <null>.
        return new ToStringBuilder(this)
                .append("cservicecode", cservicecode)
                .append("cservicedescription", cservicedescription)
                .append("tdatetime", tdatetime)
                .append("nprice", nprice)
                .append("name", name)
                .toString();
    }
}
