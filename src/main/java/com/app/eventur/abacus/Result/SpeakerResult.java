/*
 * Holds the Profile array that Gson reads from the "data" key; it stays null when the key is
 * absent.
 */
package com.app.eventur.abacus.Result;

import com.app.eventur.abacus.Model.Profile;
import com.google.gson.annotations.SerializedName;

public class SpeakerResult {

    @SerializedName("data")
    private Profile[] data;

    public Profile[] getData() {
        return data;
    }
}
