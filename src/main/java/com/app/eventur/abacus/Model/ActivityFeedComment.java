/*
 * Gson model of one comment on an activity-feed post: the comment's id and text, when it was
 * published, and the commenter's id, name and profile image. SerializedName binds each field to
 * its JSON key, and an absent key leaves the field null. The model has getters only.
 */
package com.app.eventur.abacus.Model;

import com.google.gson.annotations.SerializedName;

public class ActivityFeedComment {

    /**
     * Integer rather than int, so a missing id stays null and must be checked before unboxing.
     */
    @SerializedName("comment_id")
    private Integer commentId;

    @SerializedName("photo_comment")
    private String photoComment;

    @SerializedName("published_at")
    private String publishedAt;

    @SerializedName("user_first_name")
    private String userFirstName;

    @SerializedName("user_last_name")
    private String userLastName;

    @SerializedName("user_profile_image")
    private String userProfileImage;

    @SerializedName("user_id")
    private Integer userId;

    public Integer getCommentId() {
        return commentId;
    }

    public String getPhotoComment() {
        return photoComment;
    }

    public String getPublishedAt() {
        return publishedAt;
    }

    public String getUserFirstName() {
        return userFirstName;
    }

    public String getUserLastName() {
        return userLastName;
    }

    public String getUserProfileImage() {
        return userProfileImage;
    }

    public Integer getUserId() {
        return userId;
    }
}
