/*
 * Carries one notification: its salon id, read flag, message, send time and message id. Gson fills
 * it from snake_case keys, and it is passed between components as a Parcelable. The read flag is a
 * string in which "1" means read. Equality compares message ids alone, so the same message fetched
 * twice counts as one notification.
 */
package com.cybetor.models.notifications;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Notification implements Parcelable {

    @SerializedName("salon_id")
    String salonId;
    @SerializedName("read")
    String readStatus;
    @SerializedName("message")
    String message;
    @SerializedName("sent_on")
    String sentOn;
    @SerializedName("message_id")
    String messageId;

    /**
     * Reads the five strings in the same order writeToParcel writes them; the two methods must
     * change together.
     */
    public Notification(Parcel in) {
        salonId = in.readString();
        readStatus = in.readString();
        message = in.readString();
        sentOn = in.readString();
        messageId = in.readString();
    }

    public String getSalonId() {
        return salonId;
    }

    public String getReadStatus() {
        return readStatus;
    }

    /**
     * Only changes this in-memory object's flag.
     */
    public void setAsRead() {
        this.readStatus = "1";
    }

    public String getMessage() {
        return message;
    }

    public String getSentOn() {
        return sentOn;
    }

    public String getMessageId() {
        return messageId;
    }

    /**
     * Any value other than "1" counts as unread, including "0" and null.
     */
    public boolean isRead() {
        return "1".equals(getReadStatus());
    }

    public static final Creator<Notification> CREATOR = new Creator<Notification>() {
        @Override
        public Notification createFromParcel(Parcel in) {
            return new Notification(in);
        }

        @Override
        public Notification[] newArray(int size) {
            return new Notification[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(salonId);
        dest.writeString(readStatus);
        dest.writeString(message);
        dest.writeString(sentOn);
        dest.writeString(messageId);
    }

    // Notifications are equal when their message ids match
    @Override
    public boolean equals(Object obj) {
        boolean isSame = false;
        if (obj != null && obj instanceof Notification) {
            Notification casted = (Notification) obj;
            // Salon id, read flag and text are ignored here, so a read and an unread copy of one
            // message compare equal.
            isSame = casted.getMessageId().equals(getMessageId());
        }
        return isSame;
    }
}
