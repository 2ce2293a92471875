/*
 * Holds one agenda day as Gson reads it from JSON: the day text, its session time block and the
 * sessions array come from the "day", "session_time" and "sessions" keys, and the setters let code
 * build the same shape by hand.
 */
package com.app.eventur.abacus.Result;

import com.app.eventur.abacus.Model.AgendaSession;
import com.app.eventur.abacus.Model.AgendaSessionTime;
import com.google.gson.annotations.SerializedName;

public class AgendaRoot {

    @SerializedName("session_time")
    private AgendaSessionTime sessionTime;

    @SerializedName("day")
    private String day;

    /**
     * Gson leaves this null, not empty, when the JSON has no "sessions" key, so check it before
     * looping.
     */
    @SerializedName("sessions")
    private AgendaSession[] sessions;

    public AgendaSessionTime getSessionTime() {
        return sessionTime;
    }

    public void setSessionTime(AgendaSessionTime sessionTime) {
        this.sessionTime = sessionTime;
    }

    public void setDay(String day) { this.day = day; }

    public String getDay() {
        return day;
    }

    public void setSessions(AgendaSession[] sessions) { this.sessions = sessions; }

    public AgendaSession[] getSessions() {
        return sessions;
    }

}
