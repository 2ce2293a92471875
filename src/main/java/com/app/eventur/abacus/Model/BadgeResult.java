/*
 * Wraps one "message" string read by Gson; it stays null when the JSON lacks that key.
 */
package com.app.eventur.abacus.Model;

import com.google.gson.annotations.SerializedName;

public class BadgeResult {

    @SerializedName("message")
    private String message;

    public String getMessage() {
        return message;
    }
}
