/*
 * Outer JSON object whose "result" key Gson maps to a CheckInOutResult; getResult returns null
 * when that key is missing.
 */
package com.app.eventur.abacus.Model;

import com.app.eventur.abacus.Result.CheckInOutResult;
import com.google.gson.annotations.SerializedName;

public class CheckInOutRoot {

    @SerializedName("result")
    private CheckInOutResult result;

    public CheckInOutResult getResult() {
        return result;
    }
}
