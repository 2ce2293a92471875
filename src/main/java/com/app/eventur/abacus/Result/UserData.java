package com.app.eventur.abacus.Result;

import com.app.eventur.abacus.Model.UserDetails;
import com.app.eventur.abacus.Model.UserEvent;
import com.app.eventur.abacus.Model.UserPermission;
import com.google.gson.annotations.SerializedName;

/**
 * The "data" object of GET /user: the signed-in user, the event and the permissions.
 */
public class UserData {

    @SerializedName("user")
    private UserDetails user;

    @SerializedName("event")
    private UserEvent event;

    @SerializedName("permission")
    private UserPermission permission;

    public UserDetails getUser() {
        return user;
    }

    public UserEvent getEvent() {
        return event;
    }

    public UserPermission getPermission() {
        return permission;
    }
}
