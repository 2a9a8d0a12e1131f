/*
 * Models a note, optionally tied to a client, with a location and coordinates, as read from and
 * sent to the server through Gson's snake_case keys. It is passed between Android components as a
 * Parcelable. Outgoing data takes two forms. toAddNote emits JSON holding only the @Expose fields.
 * toSerializedData emits a string map that covers every non-null, non-empty instance field.
 */
package com.cybetor.models.notes;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.cybetor.models.requests.BaseRequest;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Note implements Parcelable {

    @SerializedName("thumbImage")
    public String thumbImage;
    @SerializedName("note_id")
    public String noteId;
    @Expose
    @SerializedName("location")
    public String location;
    @Expose
    @SerializedName("slc_id")
    public String slcId;
    @SerializedName("image")
    public String image;
    @Expose
    @SerializedName("note_name")
    public String noteName;
    @Expose
    @SerializedName("longitude")
    public String longitude;
    @Expose
    @SerializedName("client_id")
    public String clientId;
    @Expose
    @SerializedName("latitude")
    public String latitude;
    @SerializedName("date")
    public String date;
    @SerializedName("client_name")
    public String clientName;
    @Expose
    @SerializedName("note")
    public String note;

    /**
     * Sets only the fields that toAddNote sends. thumbImage, noteId, image, date and clientName
     * stay null until Gson or a Parcel fills them.
     */
    public Note(String location, String latitude, String longitude, String noteName, String note, String clientId, String slcId) {
        this.location = location;
        this.latitude = latitude;
        this.longitude = longitude;
        this.noteName = noteName;
        this.note = note;
        this.clientId = clientId;
        this.slcId = slcId;
    }

    /**
     * Reads the twelve strings in the exact order writeToParcel writes them; reordering either
     * method without the other shifts every value into the wrong field.
     */
    protected Note(Parcel in) {
        thumbImage = in.readString();
        noteId = in.readString();
        location = in.readString();
        slcId = in.readString();
        image = in.readString();
        noteName = in.readString();
        longitude = in.readString();
        clientId = in.readString();
        latitude = in.readString();
        date = in.readString();
        clientName = in.readString();
        note = in.readString();
    }

    public static final Creator<Note> CREATOR = new Creator<Note>() {
        @Override
        public Note createFromParcel(Parcel in) {
            return new Note(in);
        }

        @Override
        public Note[] newArray(int size) {
            return new Note[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(thumbImage);
        dest.writeString(noteId);
        dest.writeString(location);
        dest.writeString(slcId);
        dest.writeString(image);
        dest.writeString(noteName);
        dest.writeString(longitude);
        dest.writeString(clientId);
        dest.writeString(latitude);
        dest.writeString(date);
        dest.writeString(clientName);
        dest.writeString(note);
    }

    /**
     * A client note needs a client name longer than two characters. For example, "Al" gives false,
     * "Ann" gives true, and null gives false.
     */
    public boolean isClientNote() {
        return clientName != null && clientName.length() > 2;
    }

    public JSONObject toAddNote() {
        JSONObject jsonObject = null;
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.excludeFieldsWithoutExposeAnnotation();
        try {
            jsonObject = new JSONObject(gsonBuilder.create().toJson(this));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Collects fields through BaseRequest.getAllFields and skips static, transient and volatile
     * ones, so the static CREATOR never appears. Null values and empty strings are left out. Any
     * exception stops the loop and returns whatever was gathered so far.
     */
    public HashMap<String, String> toSerializedData() {
        HashMap<String, String> data = new HashMap<>();
        List<Field> fields = BaseRequest.getAllFields(getClass());
        try {
            for (Field field : fields) {
                field.setAccessible(true);
                if (!Modifier.isStatic(field.getModifiers()) && !Modifier.isTransient(field.getModifiers()) && !Modifier.isVolatile(field.getModifiers())) {
                    Object object = field.get(this);
                    if (object != null) {
                        String text = object.toString();
                        if (!text.isEmpty()) {
                            // the value goes under every alternate name and under the serialized (or field) name
                            String label = "";
                            SerializedName serializedName = field.getAnnotation(SerializedName.class);
                            if (serializedName != null) {
                                label = serializedName.value();
                                for (String key : serializedName.alternate()) {
                                    data.put(key, text);
                                }
                            }
                            // The label falls back to the Java field name when there is no
                            // @SerializedName or its value is empty. Every field in this class has
                            // one, and none declares alternates, so noteName is stored once, under
                            // "note_name".
                            if (TextUtils.isEmpty(label)) label = field.getName();
                            data.put(label, text);
                        }
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    @Override
    public String toString() {
        return "Note{" +
                "thumbImage='" + thumbImage + '\'' +
                ", noteId='" + noteId + '\'' +
                ", location='" + location + '\'' +
                ", slcId='" + slcId + '\'' +
                ", image='" + image + '\'' +
                ", noteName='" + noteName + '\'' +
                ", longitude='" + longitude + '\'' +
                ", clientId='" + clientId + '\'' +
                ", latitude='" + latitude + '\'' +
                ", date='" + date + '\'' +
                ", clientName='" + clientName + '\'' +
                ", note='" + note + '\'' +
                '}';
    }
}
