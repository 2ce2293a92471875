/*
 * Gson model that holds one image's URL, read from the JSON key image_url.
 */
package com.app.eventur.abacus.Model;

import com.google.gson.annotations.SerializedName;

public class EventImage {

    @SerializedName("image_url")
    private String imageUrl;

    public String getImageUrl() {
        return imageUrl;
    }
}
