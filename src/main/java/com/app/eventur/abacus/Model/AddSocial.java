/*
 * Holds an authentication token under the JSON key authentication_token. It can be set but has no
 * getter, so only reflection-based tools such as Gson can read it back.
 */
package com.app.eventur.abacus.Model;

import com.google.gson.annotations.SerializedName;

public class AddSocial {

    @SerializedName("authentication_token")
    private String authenticationToken;


    public void setAuthenticationToken(String authenticationToken) {
        this.authenticationToken = authenticationToken;
    }

}
