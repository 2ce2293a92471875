/*
 * Groups the booths of one day, binding day and booths to JSON keys for Gson. The booths array is
 * null until it is set or decoded, so check it before iterating.
 */
package com.app.eventur.abacus.Model;

import com.google.gson.annotations.SerializedName;

public class AddTrainingDay {

    @SerializedName("day")
    private String day;
    @SerializedName("booths")
    private AddTrainingBooth[] booths = null;

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public AddTrainingBooth[] getBooths() {
        return booths;
    }

    public void setBooths(AddTrainingBooth[] booths) {
        this.booths = booths;
    }

}
