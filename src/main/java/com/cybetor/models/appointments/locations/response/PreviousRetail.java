/*
 * Gson model of one earlier retail purchase shown in the traveller response: product code, product
 * description, a time string, a price and a name. Every value stays a raw string, so the time and
 * price must be parsed before any formatting or arithmetic. A missing key leaves that field null.
 * toString prints all five fields through ToStringBuilder.
 */
package com.cybetor.models.appointments.locations.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.apache.commons.lang3.builder.ToStringBuilder;

public class PreviousRetail implements Serializable {

    @SerializedName("cproductcode")
    @Expose
    private String cproductcode;
    @SerializedName("cproductdescription")
    @Expose
    private String cproductdescription;
    /**
     * Read without date parsing; the text is kept exactly as the server sent it.
     */
    @SerializedName("tdatetime")
    @Expose
    private String tdatetime;
    /**
     * A JSON number is kept as its literal text, so 25.00 becomes "25.00"; convert it before
     * summing or comparing.
     */
    @SerializedName("nprice")
    @Expose
    private String nprice;
    @SerializedName("name")
    @Expose
    private String name;

    public String getCproductcode() {
        return cproductcode;
    }

    public void setCproductcode(String cproductcode) {
        this.cproductcode = cproductcode;
    }

    public String getCproductdescription() {
        return cproductdescription;
    }

    public void setCproductdescription(String cproductdescription) {
        this.cproductdescription = cproductdescription;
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
        // Default builder style, e.g. PreviousRetail@1a2b[cproductcode=...,name=...]; null fields
        // print as <null>.
        return new ToStringBuilder(this)
                .append("cproductcode", cproductcode)
                .append("cproductdescription", cproductdescription)
                .append("tdatetime", tdatetime)
                .append("nprice", nprice)
                .append("name", name)
                .toString();
    }
}
