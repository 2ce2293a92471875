/*
 * Wraps a follow response: Gson reads the "result" object into a FollowProfileResult and the
 * "status" number, reached through getProfileResult, setProfileResult and the status accessors.
 */
package com.app.eventur.abacus.Result;

import com.google.gson.annotations.SerializedName;

public class FollowProfileRootResult {
    @SerializedName("result")
    private FollowProfileResult profileResult;
    /**
     * Stays 0 when the JSON has no "status" key.
     */
    @SerializedName("status")
    private int status;

    public void setProfileResult(FollowProfileResult profileResult){
        this.profileResult = profileResult;
    }

    public FollowProfileResult getProfileResult(){
        return profileResult;
    }

    public void setStatus(int status){
        this.status = status;
    }

    public int getStatus(){
        return status;
    }
}
