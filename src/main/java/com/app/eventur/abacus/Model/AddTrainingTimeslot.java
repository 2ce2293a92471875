/*
 * Gson model of one bookable training time slot with its id, start date-time string, status and
 * booked flag. It is Serializable so it can travel in an Intent or a Bundle, and status and
 * isBooked have setters so the app can update a slot in place.
 */
package com.app.eventur.abacus.Model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AddTrainingTimeslot implements Serializable {

    @SerializedName("id")
    private Integer id;

    @SerializedName("start_date_time")
    private String startDateTime;

    @SerializedName("status")
    private String status;

    /**
     * Boolean rather than boolean, so an absent key leaves it null, and getIsBooked can return
     * null.
     */
    @SerializedName("is_booked")
    private Boolean isBooked;

    public Integer getId() {
        return id;
    }

    public String getStartDateTime() {
        return startDateTime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Boolean getIsBooked() {
        return isBooked;
    }

    public void setIsBooked(Boolean isBooked) {
        this.isBooked = isBooked;
    }
}
