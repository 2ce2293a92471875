/*
 * Outer JSON level; the status is reached through getResult().getData().getStatus(), and each step
 * may return null.
 */
package com.app.eventur.abacus.Model;

import com.google.gson.annotations.SerializedName;

public class RelationshipRoot {

    @SerializedName("result")
    private RelatioshipResult result;

    public RelatioshipResult getResult() {
        return result;
    }
}
