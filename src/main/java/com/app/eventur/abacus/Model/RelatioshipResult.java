/*
 * Middle level holding the "data" object; when that key is absent this is null and the status
 * cannot be reached.
 */
package com.app.eventur.abacus.Model;

import com.google.gson.annotations.SerializedName;

public class RelatioshipResult {

    @SerializedName("data")
    private RelationshipData data;

    public RelationshipData getData() {
        return data;
    }
}
