/*
 * One message entry read by Gson: id, sender id, the sender's full name and image, the message
 * text and a last-updated time kept as a raw string.
 */
package com.app.eventur.abacus.Model;

import com.google.gson.annotations.SerializedName;

public class Message {

    @SerializedName("id")
    private Integer id;

    /**
     * Boxed; compare it with equals rather than ==.
     */
    @SerializedName("sender_id")
    private Integer senderId;

    @SerializedName("full_name")
    private String fullName;

    @SerializedName("image")
    private String image;

    @SerializedName("message")
    private String message;

    @SerializedName("last_updated")
    private String lastUpdated;

    public Integer getId() {
        return id;
    }

    public Integer getSenderId() {
        return senderId;
    }

    public String getFullName() {
        return fullName;
    }

    public String getImage() {
        return image;
    }

    public String getMessage() {
        return message;
    }

    public String getLastUpdated() {
        return lastUpdated;
    }
}
