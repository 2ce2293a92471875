/*
 * One speaker entry read by Gson: boxed id, first and last name, title, company and image URL. It
 * implements Serializable so a whole instance can pass through Java serialization, and absent keys
 * leave fields null.
 */
package com.app.eventur.abacus.Model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SessionSpeaker implements Serializable {

    @SerializedName("id")
    private Integer id;

    @SerializedName("first_name")
    private String firstName;

    @SerializedName("last_name")
    private String lastName;

    /**
     * Free text read from the "title" key, the same key Profile reads.
     */
    @SerializedName("title")
    private String title;

    @SerializedName("company")
    private String company;

    @SerializedName("image_url")
    private String imageUrl;

    public Integer getId() {
        return id;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getTitle() {
        return title;
    }

    public String getCompany() {
        return company;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
