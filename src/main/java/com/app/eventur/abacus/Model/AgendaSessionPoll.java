/*
 * Gson model of one session poll with its id, question, active and answered flags, answer options
 * and check-in flag. It is Serializable, which lets SpeakerStaffPollDetailScreen receive it as the
 * poll extra.
 */
package com.app.eventur.abacus.Model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One poll of a session; is_active and is_answered are the keys the poll endpoint sends.
 */
public class AgendaSessionPoll implements Serializable {

    @SerializedName("id")
    private Integer id;

    @SerializedName("question_text")
    private String questionText;

    /**
     * Primitive boolean, so an absent key reads as false rather than null.
     */
    @SerializedName("is_active")
    private boolean active;

    @SerializedName("is_answered")
    private boolean answered;

    /**
     * Null when the response has no poll_option key.
     */
    @SerializedName("poll_option")
    private ArrayList<PollOPtion> pollOption;

    @SerializedName("is_checked_in")
    private Boolean checkedIn;

    public Integer getId() {
        return id;
    }

    public String getQuestionText() {
        return questionText;
    }

    public boolean getActive() {
        return active;
    }

    public boolean getAnswered() {
        return answered;
    }

    public ArrayList<PollOPtion> getPollOption() {
        return pollOption;
    }

    public void setCheckedIn(Boolean checkedIn) {
        this.checkedIn = checkedIn;
    }
}
