/*
 * Reads an error reply's "message" text through Gson; inside this package the simple name Error
 * refers to this class, not java.lang.Error.
 */
package com.app.eventur.abacus.Model;

import com.google.gson.annotations.SerializedName;

public class Error {

    @SerializedName("message")
    private String message;

    public String getMessage() {
        return message;
    }
}
