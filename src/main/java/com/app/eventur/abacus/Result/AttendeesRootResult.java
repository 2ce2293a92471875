/*
 * Wraps an attendees response: Gson reads the "result" object into an AttendeesResult and the
 * "status" number, reached through getProfileResult, setProfileResult and the status accessors.
 */
package com.app.eventur.abacus.Result;

import com.google.gson.annotations.SerializedName;

public class AttendeesRootResult {
    /**
     * Null when the response has no "result" key.
     */
    @SerializedName("result")
    private AttendeesResult profileResult;
    @SerializedName("status")
    private int status;

    public void setProfileResult(AttendeesResult profileResult){
        this.profileResult = profileResult;
    }

    public AttendeesResult getProfileResult(){
        return profileResult;
    }

    public void setStatus(int status){
        this.status = status;
    }

    public int getStatus(){
        return status;
    }
}
