/*
 * Top level of the ad answer: Gson maps its "result" key to AdResult.
 */
package com.app.eventur.abacus.Result;

import com.google.gson.annotations.SerializedName;

public class AdRoot {

    @SerializedName("result")
    private AdResult result;

    public AdResult getResult() {
        return result;
    }
}
