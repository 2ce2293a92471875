/*
 * Holds one group-chat member parsed by Gson (id, full name and image path) along with selection
 * state and id lists that the app sets. The membersId list is static, so one list is shared by
 * every instance. Setting it through any object replaces it for all objects, and Gson skips static
 * fields by default, so no response fills it.
 */
package com.app.eventur.abacus.Model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * to get members for group chat
 */
public class ChatGroupMemberList {

    /**
     * Static, so getMembersId on any instance returns whatever the last setMembersId call stored,
     * or null if it was never called.
     */
    private static ArrayList<Integer> membersId;
    private ArrayList<Integer> speakersId, attendeesId;
    /**
     * Boxed, so both read null until set; unboxing either into a boolean while it is null throws
     * NullPointerException.
     */
    private Boolean speakerSelected, attendeeSelected;
    @SerializedName("id")
    private Integer id;
    @SerializedName("full_name")
    private String fullName;
    @SerializedName("image_full_path")
    private String imageUrl;
    /**
     * Primitive, so it starts false. It has no SerializedName, so Gson would match only a JSON key
     * spelled isSelected.
     */
    private boolean isSelected;


    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }


    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public Boolean getSpeakerSelected() {
        return speakerSelected;
    }

    public void setSpeakerSelected(Boolean speakerSelected) {
        this.speakerSelected = speakerSelected;
    }

    public Boolean getAttendeeSelected() {
        return attendeeSelected;
    }

    public void setAttendeeSelected(Boolean attendeeSelected) {
        this.attendeeSelected = attendeeSelected;
    }

    public ArrayList<Integer> getMembersId() {
        return membersId;
    }

    public void setMembersId(ArrayList<Integer> membersId) {
        ChatGroupMemberList.membersId = membersId;
    }

    public ArrayList<Integer> getSpeakersId() {
        return speakersId;
    }

    public void setSpeakersId(ArrayList<Integer> speakersId) {
        this.speakersId = speakersId;
    }

    public ArrayList<Integer> getAttendeesId() {
        return attendeesId;
    }

    public void setAttendeesId(ArrayList<Integer> attendeesId) {
        this.attendeesId = attendeesId;
    }
}
