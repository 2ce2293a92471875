/*
 * An event read by Gson: name, logo, start and end times as raw strings, a hidden marker and a
 * help URL, each null when its key is absent.
 */
package com.app.eventur.abacus.Model;

import com.google.gson.annotations.SerializedName;

public class UserEvent {

    @SerializedName("name")
    private String name;

    @SerializedName("logo")
    private String logo;

    @SerializedName("start_date_time")
    private String startDateTime;

    @SerializedName("end_date_time")
    private String endDateTime;

    /**
     * Typed as a String, as in EventDescription, not as a boolean.
     */
    @SerializedName("event_hidden")
    private String eventHidden;

    @SerializedName("help_url")
    private String helpUrl;

    public String getName() {
        return name;
    }

    public String getLogo() {
        return logo;
    }

    public String getStartDateTime() {
        return startDateTime;
    }

    public String getEndDateTime() {
        return endDateTime;
    }

    public String getEventHidden() {
        return eventHidden;
    }

    public String getHelpUrl() {
        return helpUrl;
    }
}
