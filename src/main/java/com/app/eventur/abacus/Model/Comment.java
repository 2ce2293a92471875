/*
 * One comment entry read by Gson: its id, the author's user id, full name and profile image, the
 * comment text and a publication time.
 */
package com.app.eventur.abacus.Model;

import com.google.gson.annotations.SerializedName;

public class Comment {

    @SerializedName("id")
    private Integer id;

    @SerializedName("user_id")
    private Integer userId;

    @SerializedName("comment")
    private String comment;

    @SerializedName("full_name")
    private String fullName;

    @SerializedName("profile_image")
    private String profileImage;

    /**
     * Kept as the unparsed JSON string; this class does no date parsing or formatting.
     */
    @SerializedName("published_at")
    private String publishedAt;

    public Integer getId() {
        return id;
    }

    public Integer getUserId() {
        return userId;
    }

    public String getComment() {
        return comment;
    }

    public String getFullName() {
        return fullName;
    }

    public String getProfileImage() {
        return profileImage;
    }

    public String getPublishedAt() {
        return publishedAt;
    }
}
