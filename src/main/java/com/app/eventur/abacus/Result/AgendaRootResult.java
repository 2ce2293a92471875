/*
 * Wraps an agenda response: Gson reads the "result" object into an AgendaResult and the "status"
 * number next to it, both exposed through plain accessors.
 */
package com.app.eventur.abacus.Result;

import com.google.gson.annotations.SerializedName;

public class AgendaRootResult {
    @SerializedName("result")
    private AgendaResult agendaResult;
    /**
     * Stays 0 when the JSON has no "status" key.
     */
    @SerializedName("status")
    private int status;

    public  AgendaResult getAgendaResult() {
        return agendaResult;
    }

    public void setAgendaResult(AgendaResult agendaResult) {
        this.agendaResult = agendaResult;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

}
