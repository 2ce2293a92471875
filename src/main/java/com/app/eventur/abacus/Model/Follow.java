/*
 * One person entry read by Gson: boxed id, first and last names kept separately, and an image URL;
 * joining them into a full name happens outside this class.
 */
package com.app.eventur.abacus.Model;

import com.google.gson.annotations.SerializedName;

public class Follow {

    @SerializedName("id")
    private Integer id;

    @SerializedName("first_name")
    private String firstName;

    @SerializedName("last_name")
    private String lastName;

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

    public String getImageUrl() {
        return imageUrl;
    }
}
