/*
 * Gson model of one stored document of a salon module, with getters over its public fields.
 */
package com.cybetor.models.documents;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Document
{
    /**
     * Every field, including created and document_order, is kept as the String received, so
     * sorting by documentOrder compares text and "10" comes before "9" unless the caller parses
     * it.
     */
    @Expose
    @SerializedName("id")
    public String id;

    @Expose
    @SerializedName("salon_id")
    public String salonId;

    @Expose
    @SerializedName("module_id")
    public String moduleId;

    @Expose
    @SerializedName("title")
    public String title;

    @Expose
    @SerializedName("file")
    public String file;

    @Expose
    @SerializedName("description")
    public String description;

    @Expose
    @SerializedName("created")
    public String created;

    @Expose
    @SerializedName("document_order")
    public String documentOrder;

    /**
     * No-arg constructor lets Gson build instances through it; every field starts null until set.
     */
    public Document()
    {
    }

    public String getId()
    {
        return id;
    }

    public String getSalonId()
    {
        return salonId;
    }

    public String getModuleId()
    {
        return moduleId;
    }

    public String getTitle()
    {
        return title;
    }

    public String getFile()
    {
        return file;
    }

    public String getDescription()
    {
        return description;
    }

    public String getCreated()
    {
        return created;
    }

    public String getDocumentOrder()
    {
        return documentOrder;
    }
}
