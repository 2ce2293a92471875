/*
 * Reads a numeric "status" from JSON; as a primitive int it is 0 when the key is missing.
 */
package com.app.eventur.abacus.Model;

import com.google.gson.annotations.SerializedName;

public class FollowRoot {

    @SerializedName("status")
    private int status;

    public int getStatus() {
        return status;
    }
}
