/*
 * Wraps a speaker response: Gson reads the "result" object into a SpeakerResult and the "status"
 * number, reached through getProfileResult, setProfileResult and status accessors.
 */
package com.app.eventur.abacus.Result;

import com.google.gson.annotations.SerializedName;

public class SpeakerRootResult {
    /**
     * Null when the response has no "result" key.
     */
    @SerializedName("result")
    private SpeakerResult profileResult;
    @SerializedName("status")
    private int status;

    public void setProfileResult(SpeakerResult profileResult){
        this.profileResult = profileResult;
    }

    public SpeakerResult getProfileResult(){
        return profileResult;
    }

    public void setStatus(int status){
        this.status = status;
    }

    public int getStatus(){
        return status;
    }
}
