/*
 * Describes one booth: its id, name, host and time slots, each bound to a JSON key for Gson.
 * Because the class is Serializable, Java serialization also writes the timeslots array, so
 * AddTrainingTimeslot must be Serializable whenever the array holds elements.
 */
package com.app.eventur.abacus.Model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AddTrainingBooth implements Serializable {

    @SerializedName("booth_id")
    private Integer boothId;
    @SerializedName("name")
    private String name;
    @SerializedName("booth_host")
    private String boothHost;
    /**
     * Null until it is set or decoded. getTimeslots returns this array itself, not a copy, so a
     * caller's edits change the booth.
     */
    @SerializedName("timeslots")
    private AddTrainingTimeslot[] timeslots = null;

    public Integer getBoothId() {
        return boothId;
    }

    public void setBoothId(Integer boothId) {
        this.boothId = boothId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBoothHost() {
        return boothHost;
    }

    public void setBoothHost(String boothHost) {
        this.boothHost = boothHost;
    }

    public AddTrainingTimeslot[] getTimeslots() {
        return timeslots;
    }

    public void setTimeslots(AddTrainingTimeslot[] timeslots) {
        this.timeslots = timeslots;
    }

}
