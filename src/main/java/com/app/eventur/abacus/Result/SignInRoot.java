/*
 * Top level of the sign-in answer: Gson maps its "result" key to SignInResult.
 */
package com.app.eventur.abacus.Result;

import com.google.gson.annotations.SerializedName;

public class SignInRoot {

    @SerializedName("result")
    private SignInResult result;

    public SignInResult getResult() {
        return result;
    }
}
