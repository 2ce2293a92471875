/*
 * Wraps a profile response: Gson reads the "result" object into a ProfileResult and the "status"
 * number beside it, both exposed through plain accessors.
 */
package com.app.eventur.abacus.Result;

import com.google.gson.annotations.SerializedName;

public class ProfileRootResult {
    /**
     * Null when the response has no "result" key.
     */
    @SerializedName("result")
    private ProfileResult profileResult;
    @SerializedName("status")
    private int status;

    public void setProfileResult(ProfileResult profileResult){
        this.profileResult = profileResult;
    }

    public ProfileResult getProfileResult(){
        return profileResult;
    }

    public void setStatus(int status){
        this.status = status;
    }

    public int getStatus(){
        return status;
    }
}
