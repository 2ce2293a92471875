/*
 * Gson model carrying only the cpe_type string, which is null when the key is absent.
 */
package com.app.eventur.abacus.Model;

import com.google.gson.annotations.SerializedName;

/**
 * FilterCpeData model class
 */
public class FilterCpeData {

    @SerializedName("cpe_type")
    private String cpeType;

    public String getCpeType() {
        return cpeType;
    }

    public void setCpeType(String cpeType) {
        this.cpeType = cpeType;
    }
}
