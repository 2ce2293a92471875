/*
 * Reads an error response: the "error" key holds an array of Error entries, so one response can
 * report several, next to the "status" number.
 */
package com.app.eventur.abacus.Result;

import com.app.eventur.abacus.Model.Error;
import com.google.gson.annotations.SerializedName;

public class RootError {
    /**
     * Null, not empty, when the JSON has no "error" key.
     */
    @SerializedName("error")
    private Error[] error;
    @SerializedName("status")
    private int status;

    public void setError(Error[] error){
        this.error = error;
    }

    public Error[] getError(){
        return error;
    }

    public void setStatus(int status){
        this.status = status;
    }

    public int getStatus(){
        return status;
    }
}
