/*
 * Top level of a plain answer: Gson maps "result" to ResultSuccess, which carries only a message.
 */
package com.app.eventur.abacus.Result;

import com.google.gson.annotations.SerializedName;

public class RootSuccess {

    @SerializedName("result")
    private ResultSuccess result;

    public ResultSuccess getResult() {
        return result;
    }
}
