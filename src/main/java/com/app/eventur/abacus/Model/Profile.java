/*
 * A person's profile as Gson reads it from JSON, with contact fields, social links, a nested
 * Counts object and two display flags, plus a few fields set only in code. setType, setSelected
 * and the id-list setters change an instance after parsing. isSelected has no JSON key, so it
 * starts false. The member-id list is one static list shared by every instance, while the speaker
 * and attendee id lists belong to each object. Java serialization carries the per-instance fields
 * but not the static list.
 */
package com.app.eventur.abacus.Model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A person (attendee, speaker or staff); membersId is static, shared like ChatGroupMemberList's.
 */
public class Profile implements Serializable {

    @SerializedName("id")
    private Integer id;

    @SerializedName("type")
    private String type;

    @SerializedName("title")
    private String title;

    @SerializedName("first_name")
    private String firstName;

    @SerializedName("last_name")
    private String lastName;

    @SerializedName("email")
    private String email;

    @SerializedName("company")
    private String company;

    @SerializedName("position")
    private String position;

    @SerializedName("address")
    private String address;

    @SerializedName("description")
    private String description;

    @SerializedName("image_url")
    private String imageUrl;

    @SerializedName("speaker_type_name")
    private String speakerTypeName;

    @SerializedName("website")
    private String website;

    @SerializedName("facebook")
    private String facebook;

    @SerializedName("twitter")
    private String twitter;

    @SerializedName("google_plus")
    private String googlePlus;

    /**
     * Nested object, null when the JSON has no "counts" key; reading through it then throws
     * NullPointerException.
     */
    @SerializedName("counts")
    private Counts counts;

    @SerializedName("show_timeline")
    private boolean showTimeline;

    @SerializedName("is_gallery_hide")
    private boolean isGalleryHide;

    /**
     * Static, so there is one list for the whole class; both Java serialization and Gson's default
     * field exclusion skip it.
     */
    private static ArrayList<Integer> membersId;

    /**
     * Per-instance lists with setters but no getters in this class, and no JSON key is declared
     * for them.
     */
    private ArrayList<Integer> speakersId, attendeesId;

    /**
     * Selection state kept only in memory; it has no JSON key and defaults to false.
     */
    private boolean isSelected;

    public Integer getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    /**
     * Overwrites the type read from JSON, for this instance only.
     */
    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getEmail() {
        return email;
    }

    public String getCompany() {
        return company;
    }

    public String getPosition() {
        return position;
    }

    public String getAddress() {
        return address;
    }

    public String getDescription() {
        return description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getSpeakerTypeName() {
        return speakerTypeName;
    }

    public String getWebsite() {
        return website;
    }

    public String getFacebook() {
        return facebook;
    }

    public String getTwitter() {
        return twitter;
    }

    public String getGooglePlus() {
        return googlePlus;
    }

    public Counts getCounts() {
        return counts;
    }

    public boolean isShowTimeline() {
        return showTimeline;
    }

    public boolean isGalleryHide() {
        return isGalleryHide;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    /**
     * Returns the shared static list, the same reference from any instance, and null until
     * setMembersId is first called.
     */
    public ArrayList<Integer> getMembersId() {
        return membersId;
    }

    /**
     * Although called on an instance, this replaces the list for every Profile.
     */
    public void setMembersId(ArrayList<Integer> membersId) {
        Profile.membersId = membersId;
    }

    public void setSpeakersId(ArrayList<Integer> speakersId) {
        this.speakersId = speakersId;
    }

    public void setAttendeesId(ArrayList<Integer> attendeesId) {
        this.attendeesId = attendeesId;
    }
}
