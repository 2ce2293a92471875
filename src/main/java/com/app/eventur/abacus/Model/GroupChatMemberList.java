/*
 * One group chat member read by Gson: boxed id, a single full-name string rather than separate
 * first and last names, and an image URL.
 */
package com.app.eventur.abacus.Model;

import com.google.gson.annotations.SerializedName;

public class GroupChatMemberList {

    @SerializedName("id")
    private Integer id;

    @SerializedName("full_name")
    private String fullName;

    @SerializedName("image_url")
    private String imageUrl;

    public Integer getId() {
        return id;
    }

    public String getFullName() {
        return fullName;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
