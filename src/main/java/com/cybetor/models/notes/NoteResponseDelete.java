/*
 * Holds a delete outcome whose status arrives as text. Success means the text equals "true" in any
 * letter case, for example "TRUE".
 */
package com.cybetor.models.notes;

import com.google.gson.annotations.SerializedName;

public class NoteResponseDelete {

    @SerializedName("status")
    String status = "";
    @SerializedName("message")
    String message = "";

    public boolean isSuccess() {
        return status.equalsIgnoreCase("true");
    }

    public String getMessage() {
        return message;
    }
}
