/*
 * Gson model of one day: the day string and the TimeLineAgenda array under agenda.
 */
package com.app.eventur.abacus.Model;

import com.google.gson.annotations.SerializedName;

public class TimeLine {

    @SerializedName("day")
    private String day;
    /**
     * Null when agenda is absent, so callers must check before taking its length.
     */
    @SerializedName("agenda")
    private TimeLineAgenda[] agenda = null;

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public TimeLineAgenda[] getAgenda() {
        return agenda;
    }

    public void setAgenda(TimeLineAgenda[] agenda) {
        this.agenda = agenda;
    }
}
