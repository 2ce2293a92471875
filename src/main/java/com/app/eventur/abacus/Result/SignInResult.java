/*
 * Holds the SignIn model that Gson reads from the "data" key; SignInRoot reaches it through
 * "result".
 */
package com.app.eventur.abacus.Result;

import com.app.eventur.abacus.Model.SignIn;
import com.google.gson.annotations.SerializedName;

public class SignInResult {

    @SerializedName("data")
    private SignIn data;

    public SignIn getData() {
        return data;
    }
}
