/*
 * Holds the LikeData object that Gson reads from the "data" key; LikeRoot reaches it through
 * "result".
 */
package com.app.eventur.abacus.Result;

import com.app.eventur.abacus.Model.LikeData;
import com.google.gson.annotations.SerializedName;

public class LikeResult {

    @SerializedName("data")
    private LikeData data;

    public LikeData getData() {
        return data;
    }
}
