/*
 * A Question's rules read by Gson; presence, minimum and maximum all arrive as strings, so any
 * numeric check needs the caller to parse them first.
 */
package com.app.eventur.abacus.Model;

import com.google.gson.annotations.SerializedName;

public class ValidationRules {

    @SerializedName("presence")
    private String presence;

    @SerializedName("minimum")
    private String minimum;

    @SerializedName("maximum")
    private String maximum;

    public String getPresence() {
        return presence;
    }

    public String getMinimum() {
        return minimum;
    }

    public String getMaximum() {
        return maximum;
    }
}
