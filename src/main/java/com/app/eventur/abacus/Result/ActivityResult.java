/*
 * Reads a JSON "data" array into ActivityFeed objects; getData returns null, not an empty array,
 * when the key is missing.
 */
package com.app.eventur.abacus.Result;

import com.app.eventur.abacus.Model.ActivityFeed;
import com.google.gson.annotations.SerializedName;

public class ActivityResult {

    @SerializedName("data")
    private ActivityFeed[] data;

    public ActivityFeed[] getData() {
        return data;
    }
}
