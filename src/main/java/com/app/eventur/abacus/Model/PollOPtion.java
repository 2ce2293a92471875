package com.app.eventur.abacus.Model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PollOPtion implements Serializable {

    @SerializedName("name")
    private String name;
    @SerializedName("option_type")
    private String optionType;

    /**
     * The JSON key is id but it is stored as pollId. As a primitive it reads 0 when the key is
     * missing.
     */
    @SerializedName("id")
    private int pollId;


    @SerializedName("is_explanatory")
    private Boolean isExplanatory;

    /** The explanation typed for this option on the answer screen; not read from JSON. */
    private transient String explanation;

    /** Never returns null: nothing typed counts as empty. */
    public String getExplanation() {
        return explanation == null ? "" : explanation;
    }

    public void setExplanation(String explanation) {
        this.explanation = explanation;
    }

    /**
     * Never returns null, because a missing or null flag counts as false.
     */
    public Boolean getExplanatory() {
        return isExplanatory==null? false:isExplanatory;
    }

    public void setExplanatory(Boolean explanatory) {
        isExplanatory = explanatory;
    }

    public int getPollId() {
        return pollId;
    }

    public void setPollId(int pollId) {
        this.pollId = pollId;
    }

    /**
     * A missing option_type, like a missing name, comes back as an empty string, never null.
     */
    public String getOptionType() {
        return optionType==null? "":optionType;
    }

    public void setOptionType(String optionType) {
        this.optionType = optionType;
    }

    public String getName() {
        return name==null? "":name;
    }

    public void setName(String name) {
        this.name = name;
    }




}
