/*
 * Serializable Gson model of two counts read from the keys following and followers.
 */
package com.app.eventur.abacus.Model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Counts implements Serializable {

    /**
     * Boxed Integer, so it is null when the key is absent, and unboxing it to an int without a
     * check throws.
     */
    @SerializedName("following")
    private Integer following;

    @SerializedName("followers")
    private Integer followers;

    public Integer getfollowing() {
        return following;
    }

    public void setfollowing(Integer following) {
        this.following = following;
    }

    public Integer getfollowers() {
        return followers;
    }

    public void setfollowers(Integer followers) {
        this.followers = followers;
    }
}
