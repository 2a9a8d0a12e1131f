package com.fenvarix.mysalon;

import com.cybetor.models.documents.Document;

/**
 * One row of the legacy My Salon lists: a document (title, file, description, from Document), a
 * training video (Youtube_*) or a notification (ReadStatus, Message, Send_date, Message_id), under
 * the names the legacy screens use.
 */
public class MySalonObj extends Document {

    private String youtube_id, youtube_title, youtube_url, youtube_thumb;
    private String readStatus, message, send_date, message_id;

    public void setTitle(String title) { this.title = title; }
    public void setFile(String file) { this.file = file; }
    public void setDescription(String description) { this.description = description; }

    public void setYoutube_id(String youtube_id) { this.youtube_id = youtube_id; }
    public String getYoutube_title() { return youtube_title; }
    public void setYoutube_title(String youtube_title) { this.youtube_title = youtube_title; }
    public String getYoutube_url() { return youtube_url; }
    public void setYoutube_url(String youtube_url) { this.youtube_url = youtube_url; }
    public String getYoutube_thumb() { return youtube_thumb; }
    public void setYoutube_thumb(String youtube_thumb) { this.youtube_thumb = youtube_thumb; }

    public String getReadStatus() { return readStatus; }
    public void setReadStatus(String readStatus) { this.readStatus = readStatus; }
    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }
    public String getSend_date() { return send_date; }
    public void setSend_date(String send_date) { this.send_date = send_date; }
    public String getMessage_id() { return message_id; }
    public void setMessage_id(String message_id) { this.message_id = message_id; }
}
