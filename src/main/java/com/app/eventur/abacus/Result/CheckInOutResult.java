/*
 * Holds the "message" string that Gson reads from a JSON answer; no other key is mapped.
 */
package com.app.eventur.abacus.Result;

import com.google.gson.annotations.SerializedName;

public class CheckInOutResult {

    @SerializedName("message")
    private String message;

    public String getMessage() {
        return message;
    }
}
