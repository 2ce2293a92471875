/*
 * Holds one activity feed item as Gson decodes it from JSON, with each field bound to a snake_case
 * key through @SerializedName. The record is flat. Field groups prefixed social, photo, session,
 * follower, followed and status sit next to shared fields such as id, title, counts, timestamps
 * and an activity_type string. Accessors are plain get/set pairs with no checks, and
 * getActivityType is the only getter that replaces null with a default. Implementing Serializable
 * lets a whole item pass through Java serialization.
 */
package com.app.eventur.abacus.Model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Numeric fields are boxed Integer, so a key missing from the JSON leaves them null rather than 0.
 * Callers that unbox likesCount, commentsCount, likeStatus or userId must check for null first or
 * risk a NullPointerException.
 */
public class ActivityFeed implements Serializable {

    @SerializedName("id")
    private Integer id;

    @SerializedName("title")
    private String title;

    /**
     * Read this through getActivityType, which never returns null.
     */
    @SerializedName("activity_type")
    private String activityType;

    /**
     * Stored as a String, unlike the Integer id and userId, so any numeric use needs an explicit
     * parse.
     */
    @SerializedName("social_post_id")
    private String socialPostId;

    @SerializedName("social_user_name")
    private String socialUserName;

    @SerializedName("social_screen_name")
    private String socialScreenName;

    @SerializedName("social_url")
    private String socialUrl;

    @SerializedName("social_media_url")
    private String socialMediaUrl;

    @SerializedName("social_text")
    private String socialText;

    @SerializedName("photo_image_file_name")
    private String photoImageFileName;

    @SerializedName("photo_full_name")
    private String photoFullName;

    @SerializedName("photo_user_profile_image")
    private String photoUserProfileImage;

    @SerializedName("photo_text")
    private String photoText;

    /**
     * Both timestamps stay the raw JSON strings; this class does no parsing or time zone handling.
     */
    @SerializedName("created_at")
    private String createdAt;

    @SerializedName("updated_at")
    private String updatedAt;

    /**
     * May be null when the key is absent, and setLikesCount accepts null as well.
     */
    @SerializedName("likes_count")
    private Integer likesCount;

    @SerializedName("comments_count")
    private Integer commentsCount;

    /**
     * An Integer rather than a Boolean. The class gives no meaning to its values, so work out what
     * they mean from the code that sets or reads them.
     */
    @SerializedName("like_status")
    private Integer likeStatus;

    @SerializedName("user_status")
    private String userStatus;

    @SerializedName("session_user_image_file_name")
    private String sessionUserImageFileName;

    @SerializedName("session_user_full_name")
    private String sessionUserFullName;

    @SerializedName("session_comment")
    private String sessionComment;

    @SerializedName("session_title")
    private String sessionTitle;

    @SerializedName("follower_image_file_name")
    private String followerImageFileName;

    @SerializedName("follower_full_name")
    private String followerFullName;

    @SerializedName("followed_image_file_name")
    private String followedImageFileName;

    @SerializedName("followed_full_name")
    private String followedFullName;

    /**
     * Two accessor pairs, getstatusUserProfileImage/setstatusUserProfileImage and
     * getStatusUserProfileImage/setStatusUserProfileImage, read and write this one field. A value
     * written through either pair is seen by both.
     */
    @SerializedName("status_user_profile_image")
    private String statusUserProfileImage;

    @SerializedName("status_user_full_name")
    private String statusUserFullName;

    @SerializedName("social_user_profile_image")
    private String socialUserProfileImage;

    /**
     * Kept apart from resizeImageURL; nothing here picks one of the two image URLs over the other.
     */
    @SerializedName("image_url")
    private String imageUrl;

    @SerializedName("description")
    private String description;

    /**
     * The field name differs from its JSON key, advertisement_url. Gson matches on the annotation,
     * so renaming the field is harmless as long as the annotation stays.
     */
    @SerializedName("advertisement_url")
    private String addUrl;

    @SerializedName("user_id")
    private Integer userId;

    private Integer duration;

    /**
     * Filled from resize_image_url; it is independent of imageUrl.
     */
    @SerializedName("resize_image_url")
    private String resizeImageURL;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getCommentsCount() {
        return commentsCount;
    }

    public void setCommentsCount(Integer commentsCount) {
        this.commentsCount = commentsCount;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    /**
     * Maps null to an empty string so callers can use equals or switch on the result without a
     * null check. As a result, a missing activity_type and an empty one look the same.
     */
    public String getActivityType() {
        return activityType == null ? "" : activityType;
    }

    public void setActivityType(String activityType) {
        this.activityType = activityType;
    }

    public String getSocialPostId() {
        return socialPostId;
    }

    public void setSocialPostId(String socialPostId) {
        this.socialPostId = socialPostId;
    }

    public String getSocialUserName() {
        return socialUserName;
    }

    public void setSocialUserName(String socialUserName) {
        this.socialUserName = socialUserName;
    }

    public String getSocialScreenName() {
        return socialScreenName;
    }

    public void setSocialScreenName(String socialScreenName) {
        this.socialScreenName = socialScreenName;
    }

    public String getSocialText() {
        return socialText;
    }

    public void setSocialText(String socialText) {
        this.socialText = socialText;
    }

    public String getSocialMediaUrl() {
        return socialMediaUrl;
    }

    public void setSocialMediaUrl(String socialMediaUrl) {
        this.socialMediaUrl = socialMediaUrl;
    }

    public String getSocialUrl() {
        return socialUrl;
    }

    public void setSocialUrl(String socialUrl) {
        this.socialUrl = socialUrl;
    }

    public String getPhotoImageFileName() {
        return photoImageFileName;
    }

    public void setPhotoImageFileName(String photoImageFileName) {
        this.photoImageFileName = photoImageFileName;
    }

    public String getPhotoFullName() {
        return photoFullName;
    }

    public void setPhotoFullName(String photoFullName) {
        this.photoFullName = photoFullName;
    }

    public String getPhotoUserProfileImage() {
        return photoUserProfileImage;
    }

    public void setPhotoUserProfileImage(String photoUserProfileImage) {
        this.photoUserProfileImage = photoUserProfileImage;
    }

    public String getSessionComment() {
        return sessionComment;
    }

    public void setSessionComment(String sessionComment) {
        this.sessionComment = sessionComment;
    }

    public String getSessionUserImageFileName() {
        return sessionUserImageFileName;
    }

    public void setSessionUserImageFileName(String sessionUserImageFileName) {
        this.sessionUserImageFileName = sessionUserImageFileName;
    }

    public String getSessionUserFullName() {
        return sessionUserFullName;
    }

    public void setSessionUserFullName(String sessionUserFullName) {
        this.sessionUserFullName = sessionUserFullName;
    }

    public String getSessionTitle() {
        return sessionTitle;
    }

    public void setSessionTitle(String sessionTitle) {
        this.sessionTitle = sessionTitle;
    }

    public String getFollowerImageFileName() {
        return followerImageFileName;
    }

    public void setFollowerImageFileName(String followerImageFileName) {
        this.followerImageFileName = followerImageFileName;
    }

    public String getFollowerFullName() {
        return followerFullName;
    }

    public void setFollowerFullName(String followerFullName) {
        this.followerFullName = followerFullName;
    }

    public String getFollowedImageFileName() {
        return followedImageFileName;
    }

    public void setFollowedImageFileName(String followedImageFileName) {
        this.followedImageFileName = followedImageFileName;
    }

    public String getFollowedFullName() {
        return followedFullName;
    }

    public void setFollowedFullName(String followedFullName) {
        this.followedFullName = followedFullName;
    }

    public Integer getLikesCount() {
        return likesCount;
    }

    public void setLikesCount(Integer likesCount) {
        this.likesCount = likesCount;
    }

    public Integer getLikeStatus() {
        return likeStatus;
    }

    public void setLikeStatus(Integer likeStatus) {
        this.likeStatus = likeStatus;
    }

    public String getUserStatus() {
        return userStatus;
    }

    public void setUserStatus(String userStatus) {
        this.userStatus = userStatus;
    }

    /**
     * Lowercase variant of the status image getter; it returns the same field as
     * getStatusUserProfileImage.
     */
    public String getstatusUserProfileImage() {
        return statusUserProfileImage;
    }

    /**
     * Whatever the parameter is called, the value goes into statusUserProfileImage, the same field
     * that setStatusUserProfileImage writes.
     */
    public void setstatusUserProfileImage(String statusUserImageFullPath) {
        this.statusUserProfileImage = statusUserImageFullPath;
    }

    public String getStatusUserFullName() {
        return statusUserFullName;
    }

    /**
     * The value is stored as the full name even though the parameter is named as a first name.
     */
    public void setStatusUserFullName(String statusUserFirstName) {
        this.statusUserFullName = statusUserFirstName;
    }

    public String getSocialUserProfileImage() {
        return socialUserProfileImage;
    }

    public void setSocialUserProfileImage(String socialUserProfileImage) {
        this.socialUserProfileImage = socialUserProfileImage;
    }

    public String getStatusUserProfileImage() {
        return statusUserProfileImage;
    }

    public void setStatusUserProfileImage(String statusUserProfileImage) {
        this.statusUserProfileImage = statusUserProfileImage;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPhotoText() {
        return photoText;
    }

    public void setPhotoText(String photoText) {
        this.photoText = photoText;
    }

    /**
     * Returns the value decoded from advertisement_url.
     */
    public String getAddUrl() {
        return addUrl;
    }

    public void setAddUrl(String addUrl) {
        this.addUrl = addUrl;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    /**
     * Null unless a duration key was decoded or setDuration was called.
     */
    public Integer getDuration() {
        return duration;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
    }

    public String getResizeImageURL() {
        return resizeImageURL;
    }

    public void setResizeImageURL(String resizeImageURL) {
        this.resizeImageURL = resizeImageURL;
    }
}
