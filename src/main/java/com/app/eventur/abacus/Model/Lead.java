/*
 * One lead read by Gson from JSON, with id, name, email, phone, address, organization, position, a
 * URL, an image URL and a numeric rank. It implements Serializable so the whole object can pass
 * through Java serialization.
 */
package com.app.eventur.abacus.Model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Lead implements Serializable {

    @SerializedName("id")
    private Integer id;

    @SerializedName("name")
    private String name;

    @SerializedName("email")
    private String email;

    @SerializedName("phone")
    private String phone;

    @SerializedName("address")
    private String address;

    @SerializedName("organization")
    private String organization;

    @SerializedName("position")
    private String position;

    @SerializedName("url")
    private String url;

    @SerializedName("image_url")
    private String imageUrl;

    /**
     * Primitive int here, so a missing key reads as 0, whereas Badge keeps its rank as a String.
     */
    @SerializedName("rank")
    private int rank;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }

    public String getAddress() {
        return address;
    }

    public String getOrganization() {
        return organization;
    }

    public String getPosition() {
        return position;
    }

    public String getUrl() {
        return url;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getRank() {
        return rank;
    }
}
