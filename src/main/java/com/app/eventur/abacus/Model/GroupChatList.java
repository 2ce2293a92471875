/*
 * One group chat read by Gson: boxed id, name and a creation time as an unparsed string, each null
 * when its key is absent.
 */
package com.app.eventur.abacus.Model;

import com.google.gson.annotations.SerializedName;

public class GroupChatList {

    @SerializedName("id")
    private Integer id;

    @SerializedName("name")
    private String name;

    @SerializedName("created_at")
    private String createdAt;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCreatedAt() {
        return createdAt;
    }
}
