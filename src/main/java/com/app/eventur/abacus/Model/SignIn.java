/*
 * The sign-in reply read by Gson: an authentication token, the event's name and logo, and the role
 * as a string. All four fields are null when their keys are absent.
 */
package com.app.eventur.abacus.Model;

import com.google.gson.annotations.SerializedName;

public class SignIn {

    @SerializedName("authentication_token")
    private String authenticationToken;

    @SerializedName("event_name")
    private String eventName;

    @SerializedName("event_logo")
    private String eventLogo;

    @SerializedName("role")
    private String role;

    public String getAuthenticationToken() {
        return authenticationToken;
    }

    public String getEventName() {
        return eventName;
    }

    public String getEventLogo() {
        return eventLogo;
    }

    public String getRole() {
        return role;
    }
}
