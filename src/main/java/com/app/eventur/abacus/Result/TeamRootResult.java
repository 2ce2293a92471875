/*
 * Wraps a team response: Gson reads the "result" object into a TeamResult and the "status" number,
 * reached through getProfileResult, setProfileResult and status accessors.
 */
package com.app.eventur.abacus.Result;

import com.google.gson.annotations.SerializedName;

public class TeamRootResult {
    /**
     * Null when the response has no "result" key.
     */
    @SerializedName("result")
    private TeamResult profileResult;
    @SerializedName("status")
    private int status;

    public void setProfileResult(TeamResult profileResult){
        this.profileResult = profileResult;
    }

    public TeamResult getProfileResult(){
        return profileResult;
    }

    public void setStatus(int status){
        this.status = status;
    }

    public int getStatus(){
        return status;
    }
}
