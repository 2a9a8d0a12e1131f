/*
 * Holds a combined sales summary that Gson maps to the snake_case keys in @SerializedName: three
 * sales figures typed as Integer plus a list of Leader entries, with plain getters, setters and a
 * Commons Lang toString.
 */
package com.cybetor.pojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.apache.commons.lang3.builder.ToStringBuilder;

public class LocationsTotal {

    /**
     * Gson reads these as whole numbers, so a value like 12.5 or one beyond the int range fails
     * the whole parse with a JsonSyntaxException; a missing or null key leaves null, so unboxing
     * to int needs a null check.
     */
    @SerializedName("total_sales")
    @Expose
    private Integer totalSales;
    @SerializedName("service_sales")
    @Expose
    private Integer serviceSales;
    @SerializedName("retail_sales")
    @Expose
    private Integer retailSales;
    @SerializedName("leaders")
    @Expose
    private List<Leader> leaders = null;

    public Integer getTotalSales() {
        return totalSales;
    }

    public void setTotalSales(Integer totalSales) {
        this.totalSales = totalSales;
    }

    public Integer getServiceSales() {
        return serviceSales;
    }

    public void setServiceSales(Integer serviceSales) {
        this.serviceSales = serviceSales;
    }

    public Integer getRetailSales() {
        return retailSales;
    }

    public void setRetailSales(Integer retailSales) {
        this.retailSales = retailSales;
    }

    public List<Leader> getLeaders() {
        return leaders;
    }

    public void setLeaders(List<Leader> leaders) {
        this.leaders = leaders;
    }

    @Override
    public String toString() {
        return new ToStringBuilder(this).append("totalSales", totalSales).append("serviceSales", serviceSales).append("retailSales", retailSales).append("leaders", leaders).toString();
    }

}
