/*
 * Top level of an answer whose "result" key Gson maps to ActivityResult.
 */
package com.app.eventur.abacus.Result;

import com.google.gson.annotations.SerializedName;

public class RootActivity {

    @SerializedName("result")
    private ActivityResult result;

    public ActivityResult getResult() {
        return result;
    }
}
