package com.app.eventur.abacus.Model;

import com.google.gson.annotations.SerializedName;

/**
 * Parsed from the text of a scanned attendee QR code.
 */
public class AttendeeQRCode {

    @SerializedName("id")
    private Integer id;

    public Integer getId() {
        return id;
    }
}
