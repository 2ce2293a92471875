/*
 * Holds the Ad that Gson reads from the "data" key; AdRoot reaches it through "result".
 */
package com.app.eventur.abacus.Result;

import com.app.eventur.abacus.Model.Ad;
import com.google.gson.annotations.SerializedName;

public class AdResult {

    @SerializedName("data")
    private Ad data;

    public Ad getData() {
        return data;
    }
}
