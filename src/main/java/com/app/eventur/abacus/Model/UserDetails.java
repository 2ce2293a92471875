/*
 * A user's details read by Gson from JSON: id, name parts, position, company, address,
 * description, social links, an image path, a QR code URL, a role string, a nested Counts object
 * and two flags. It has only getters, so every value comes from deserialization; reference fields
 * are null and the two flags false when their keys are absent.
 */
package com.app.eventur.abacus.Model;

import com.google.gson.annotations.SerializedName;

public class UserDetails {

    @SerializedName("id")
    private Integer id;

    @SerializedName("title")
    private String title;

    @SerializedName("first_name")
    private String firstName;

    @SerializedName("last_name")
    private String lastName;

    @SerializedName("position")
    private String position;

    @SerializedName("company")
    private String company;

    @SerializedName("address")
    private String address;

    @SerializedName("description")
    private String description;

    @SerializedName("website")
    private String website;

    @SerializedName("facebook")
    private String facebook;

    @SerializedName("twitter")
    private String twitter;

    @SerializedName("google_plus")
    private String googlePlus;

    /**
     * Read from image_full_path, not the image_url key that Profile uses.
     */
    @SerializedName("image_full_path")
    private String imageFullPath;

    @SerializedName("qr_code_url")
    private String qrCodeUrl;

    /**
     * The role is free text, and no values are checked here.
     */
    @SerializedName("user_role")
    private String userRole;

    /**
     * Nested Counts object, null when absent; check it before reading through it.
     */
    @SerializedName("counts")
    private Counts counts;

    @SerializedName("cpe_setup")
    private boolean cpeSetup;

    @SerializedName("is_gallery_hide")
    private boolean isGalleryHide;

    public Integer getId() {
        return id;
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

    public String getPosition() {
        return position;
    }

    public String getCompany() {
        return company;
    }

    public String getAddress() {
        return address;
    }

    public String getDescription() {
        return description;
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

    public String getImageFullPath() {
        return imageFullPath;
    }

    public String getQrCodeUrl() {
        return qrCodeUrl;
    }

    public String getUserRole() {
        return userRole;
    }

    public Counts getCounts() {
        return counts;
    }

    public boolean getCpeSetup() {
        return cpeSetup;
    }

    public boolean isGalleryHide() {
        return isGalleryHide;
    }
}
