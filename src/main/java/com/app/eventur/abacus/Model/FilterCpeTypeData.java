/*
 * One filter option read by Gson, carrying only its "name" text.
 */
package com.app.eventur.abacus.Model;

import com.google.gson.annotations.SerializedName;

public class FilterCpeTypeData {

    @SerializedName("name")
    private String name;

    public String getName() {
        return name;
    }
}
