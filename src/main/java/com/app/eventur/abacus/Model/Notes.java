/*
 * One note read by Gson: id, a type string, two separate text fields under "note" and "text", and
 * an update time.
 */
package com.app.eventur.abacus.Model;

import com.google.gson.annotations.SerializedName;

public class Notes {

    @SerializedName("id")
    private Integer id;

    @SerializedName("type")
    private String type;

    @SerializedName("note")
    private String note;

    @SerializedName("text")
    private String text;

    /**
     * The JSON key is spelled update_at, and the annotation must keep that spelling to match it.
     */
    @SerializedName("update_at")
    private String updateAt;

    public Integer getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getNote() {
        return note;
    }

    public String getText() {
        return text;
    }

    public String getUpdateAt() {
        return updateAt;
    }
}
