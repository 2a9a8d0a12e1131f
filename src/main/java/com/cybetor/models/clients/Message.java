/*
 * Outgoing payload that pairs a list of To recipients, serialized under messages, with one text
 * under message. toJson turns it into an org.json JSONObject by parsing the string that
 * ParseManager.toJson builds.
 */
package com.cybetor.models.clients;

import com.cybetor.ui.managers.ParseManager;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Message {
    @SerializedName(value = "messages")
    List<To> tos;

    @SerializedName(value = "message")
    String message;

    public Message(List<To> messages, String message) {
        this.tos = messages;
        this.message = message;
    }

    /**
     * If that string can't be parsed, the stack trace is printed and null is returned, so callers
     * must handle null.
     */
    public JSONObject toJson() {
        try {
            return new JSONObject(ParseManager.toJson(this));
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
