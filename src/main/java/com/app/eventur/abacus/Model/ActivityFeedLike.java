/*
 * Gson model of one user who liked an activity-feed post, holding only the liker's first name,
 * last name and profile image, each null when its key is absent.
 */
package com.app.eventur.abacus.Model;

import com.google.gson.annotations.SerializedName;

public class ActivityFeedLike {

    @SerializedName("user_first_name")
    private String userFirstName;

    @SerializedName("user_last_name")
    private String userLastName;

    @SerializedName("user_profile_image")
    private String userProfileImage;

    public String getUserFirstName() {
        return userFirstName;
    }

    public String getUserLastName() {
        return userLastName;
    }

    public String getUserProfileImage() {
        return userProfileImage;
    }
}
