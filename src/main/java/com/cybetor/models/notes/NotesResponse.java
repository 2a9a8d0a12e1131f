/*
 * Holds the list of notes that arrives under the "Note" key.
 */
package com.cybetor.models.notes;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NotesResponse {

    @SerializedName("Note")
    public List<Note> notes;

}
