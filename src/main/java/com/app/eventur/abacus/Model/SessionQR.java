/*
 * Gson model holding only the session_id integer, boxed so it reads null when the key is absent.
 */
package com.app.eventur.abacus.Model;

import com.google.gson.annotations.SerializedName;

public class SessionQR {
    @SerializedName("session_id")
    private Integer sessionId;

    public Integer getSessionId() {
        return sessionId;
    }

    public void setSessionId(Integer sessionId) {
        this.sessionId = sessionId;
    }
}
