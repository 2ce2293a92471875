/*
 * Top level of an answer whose "result" key Gson maps to LikeResult.
 */
package com.app.eventur.abacus.Result;

import com.google.gson.annotations.SerializedName;

public class LikeRoot {

    @SerializedName("result")
    private LikeResult result;

    public LikeResult getResult() {
        return result;
    }
}
