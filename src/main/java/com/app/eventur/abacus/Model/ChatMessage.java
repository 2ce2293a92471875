/*
 * A mutable chat row filled through setters, not from JSON; each field starts null or false until
 * its setter is called.
 */
package com.app.eventur.abacus.Model;

/**
 * One row of a one-to-one or group chat, built in code; not parsed by Gson.
 */
public class ChatMessage {

    private Integer id;

    private String message;

    private String date;

    private String fullName;

    /**
     * Both isMe() and getIsme() return this one flag, and setMe is the only way to change it.
     */
    private boolean isMe;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getFullName() {
        return fullName;
    }

    /**
     * The setter name has a lowercase f and must be called as spelled.
     */
    public void setfullName(String fullName) {
        this.fullName = fullName;
    }

    public boolean isMe() {
        return isMe;
    }

    public boolean getIsme() {
        return isMe;
    }

    public void setMe(boolean isMe) {
        this.isMe = isMe;
    }
}
