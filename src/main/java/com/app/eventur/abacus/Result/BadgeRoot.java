/*
 * Top level of the badge answer: Gson maps its "result" key to a BadgeResult from the Model
 * package.
 */
package com.app.eventur.abacus.Result;

import com.app.eventur.abacus.Model.BadgeResult;
import com.google.gson.annotations.SerializedName;

public class BadgeRoot {

    @SerializedName("result")
    private BadgeResult result;

    public BadgeResult getResult() {
        return result;
    }
}
