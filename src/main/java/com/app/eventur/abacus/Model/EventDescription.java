/*
 * Holds an event's details as Gson reads them from JSON: name, address, description, image URL,
 * start and end times, a separate timezone, a hidden marker and four check-in flags. It has only
 * getters, so every value comes from deserialization.
 */
package com.app.eventur.abacus.Model;

import com.google.gson.annotations.SerializedName;

public class EventDescription {

    @SerializedName("name")
    private String name;

    @SerializedName("address")
    private String address;

    @SerializedName("description")
    private String description;

    @SerializedName("image_url")
    private String imageUrl;

    /**
     * Start and end stay as unparsed strings; the timezone arrives under its own key, and nothing
     * here combines them.
     */
    @SerializedName("start_date_time")
    private String startDateTime;

    @SerializedName("end_date_time")
    private String endDateTime;

    @SerializedName("timezone")
    private String timezone;

    /**
     * Unlike the check-in flags this is typed as a String, so it is compared as text, not as a
     * boolean.
     */
    @SerializedName("event_hidden")
    private String eventHidden;

    /**
     * The four check-in flags are primitive booleans, so a key missing from the JSON reads as
     * false rather than null.
     */
    @SerializedName("check_in_with_code_word")
    private boolean checkInWithCodeWord;

    @SerializedName("check_in_with_qr_code")
    private boolean checkInWithQRCode;

    @SerializedName("check_in_with_beacon")
    private boolean checkInWithBeacon;

    @SerializedName("check_in_with_beacon_manually")
    private boolean checkInWithBeaconManually;

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getDescription() {
        return description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getStartDateTime() {
        return startDateTime;
    }

    public String getEndDateTime() {
        return endDateTime;
    }

    public String getTimezone() {
        return timezone;
    }

    public String getEventHidden() {
        return eventHidden;
    }

    public boolean getCheckInWithCodeWord() {
        return checkInWithCodeWord;
    }

    public boolean getCheckInWithQRCode() {
        return checkInWithQRCode;
    }

    public boolean getCheckInWithBeacon() {
        return checkInWithBeacon;
    }

    public boolean getCheckInWithBeaconManually() {
        return checkInWithBeaconManually;
    }
}
