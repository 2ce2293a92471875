/*
 * Innermost level of a relationship reply: a boolean status that reads false when absent.
 */
package com.app.eventur.abacus.Model;

import com.google.gson.annotations.SerializedName;

public class RelationshipData {

    @SerializedName("status")
    private boolean status;

    public boolean getStatus() {
        return status;
    }
}
