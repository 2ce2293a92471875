/*
 * Holds the "message" string of an answer's "result" object, reached through RootSuccess.
 */
package com.app.eventur.abacus.Result;

import com.google.gson.annotations.SerializedName;

public class ResultSuccess {

    @SerializedName("message")
    private String message;

    public String getMessage() {
        return message;
    }
}
