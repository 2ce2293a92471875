/*
 * Holds the start and end time strings for sessions, bound to sessions_start_time and
 * sessions_end_time. Both getters return an empty string in place of null, so callers never
 * receive null from them.
 */
package com.app.eventur.abacus.Model;

import com.google.gson.annotations.SerializedName;

public class AgendaSessionTime {

    @SerializedName("sessions_start_time")
    private String sessionStartTime;

    @SerializedName("sessions_end_time")
    private String sessionEndTime;

    public String getSessionStartTime() {
        return sessionStartTime == null ? "" : sessionStartTime;
    }

    public void setSessionStartTime(String sessionStartTime) {
        this.sessionStartTime = sessionStartTime;
    }

    public String getSessionEndTime() {
        return sessionEndTime == null ? "" : sessionEndTime;
    }

    public void setSessionEndTime(String sessionEndTime) {
        this.sessionEndTime = sessionEndTime;
    }
}
