/*
 * Carries the single "cpe_code" string from a response; Gson leaves it null when that key is
 * absent.
 */
package com.app.eventur.abacus.Result;

import com.google.gson.annotations.SerializedName;

public class TrackCodeData {

    @SerializedName("cpe_code")
    private String cpeCode;

    public String getCpeCode() {
        return cpeCode;
    }

    public void setCpeCode(String cpeCode) {
        this.cpeCode= cpeCode;
    }
}
