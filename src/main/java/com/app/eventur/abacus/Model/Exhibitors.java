/*
 * One exhibitor read by Gson from JSON: id, name, type name, description, image file name, booth,
 * location, email, phone, website and a follow-up status. It implements Serializable so a whole
 * instance can pass through Java serialization.
 */
package com.app.eventur.abacus.Model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Exhibitors implements Serializable {

    @SerializedName("id")
    private Integer id;

    @SerializedName("name")
    private String name;

    @SerializedName("exhibitor_type_name")
    private String exhibitorTypeName;

    @SerializedName("description")
    private String description;

    /**
     * Holds a file name, not a URL, unlike the image_url fields of other models here.
     */
    @SerializedName("image_file_name")
    private String imageFileName;

    @SerializedName("booth")
    private String booth;

    @SerializedName("location")
    private String location;

    @SerializedName("email")
    private String email;

    @SerializedName("phone")
    private String phone;

    @SerializedName("website")
    private String website;

    /**
     * Boxed Boolean, so it is null when the key is absent; unboxing it directly would throw
     * NullPointerException.
     */
    @SerializedName("follow_up_status")
    private Boolean followUpStatus;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getExhibitorTypeName() {
        return exhibitorTypeName;
    }

    public String getDescription() {
        return description;
    }

    public String getImageFileName() {
        return imageFileName;
    }

    public String getBooth() {
        return booth;
    }

    public String getLocation() {
        return location;
    }

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }

    public String getWebsite() {
        return website;
    }

    public Boolean getFollowUpStatus() {
        return followUpStatus;
    }
}
