/*
 * One poll option's tally as Gson reads it: the option text, its "poll_votes" count (0 when the
 * key is absent) and "percentage", kept as the string sent.
 */
package com.app.eventur.abacus.Result;

import com.google.gson.annotations.SerializedName;

public class PollResultModel {

    @SerializedName("option")
    private String option;

    @SerializedName("poll_votes")
    private int pollVotes;

    @SerializedName("percentage")
    private String percentage;

    public String getOption() {
        return option;
    }

    public int getPollVotes() {
        return pollVotes;
    }

    public String getPercentage() {
        return percentage;
    }
}
