package com.fenvarix.notes;

import com.cybetor.models.notes.Note;

/**
 * A note as the older screens fill it from the note list reply: the fields of {@link Note} under
 * the legacy accessor names.
 */
public class NoteObj extends Note {

    public NoteObj() {
        super(null, null, null, null, null, null, null);
    }

    public String getNote_id() {
        return noteId;
    }

    public void setNote_id(String note_id) {
        noteId = note_id;
    }

    public String getNote_name() {
        return noteName;
    }

    public void setNote_name(String note_name) {
        noteName = note_name;
    }

    public String getNote_date() {
        return date;
    }

    public void setNote_date(String note_date) {
        date = note_date;
    }

    public String getNote_desc() {
        return note;
    }

    public void setNote_desc(String note_desc) {
        note = note_desc;
    }

    public String getNote_image() {
        return image;
    }

    public void setNote_image(String note_image) {
        image = note_image;
    }

    public String getClient_id() {
        return clientId;
    }

    public void setClient_id(String client_id) {
        clientId = client_id;
    }

    public String getSlc_id() {
        return slcId;
    }

    public void setSlc_id(String slc_id) {
        slcId = slc_id;
    }

    public String getClient_name() {
        return clientName;
    }

    public void setClient_name(String client_name) {
        clientName = client_name;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }
}
