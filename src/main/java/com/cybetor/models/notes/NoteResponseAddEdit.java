/*
 * Holds an add or edit outcome. isSuccess treats a missing (null) status as failure, and the
 * message defaults to an empty string.
 */
package com.cybetor.models.notes;

import com.google.gson.annotations.SerializedName;

public class NoteResponseAddEdit {

    @SerializedName("status")
    Boolean status;
    @SerializedName("message")
    String message = "";

    public boolean isSuccess() {
        return status != null && status;
    }

    public String getMessage() {
        return message;
    }
}
