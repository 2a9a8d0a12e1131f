/*
 * Wraps the add or edit result that arrives under the "Note" key.
 */
package com.cybetor.models.notes;

import com.google.gson.annotations.SerializedName;

public class NoteResponse {

    @SerializedName("Note")
    public NoteResponseAddEdit responseAddEdit;
}
