/*
 * A filter option read by Gson with an id and a name; the id is boxed and may be null.
 */
package com.app.eventur.abacus.Model;

import com.google.gson.annotations.SerializedName;

public class FilterSessionData {

    @SerializedName("id")
    private Integer id;

    @SerializedName("name")
    private String name;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
