/*
 * A like reply read by Gson: a status code and a count, both boxed Integers that are null when
 * their keys are absent.
 */
package com.app.eventur.abacus.Model;

import com.google.gson.annotations.SerializedName;

public class LikeData {

    @SerializedName("status")
    private Integer status;

    @SerializedName("count")
    private Integer count;

    public Integer getStatus() {
        return status;
    }

    public Integer getCount() {
        return count;
    }
}
