/*
 * Gson model of one entry: a day string plus the FilterSession array listed under sessions.
 */
package com.app.eventur.abacus.Model;

import com.google.gson.annotations.SerializedName;

public class FilterOptions {

    @SerializedName("day")
    private String day;
    /**
     * Null by default, so getSessions returns null rather than an empty array when sessions is
     * missing.
     */
    @SerializedName("sessions")
    private FilterSession[] sessions = null;

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public FilterSession[] getSessions() {
        return sessions;
    }

    public void setSessions(FilterSession[] sessions) {
        this.sessions = sessions;
    }
}
