/*
 * Gson model of an advertisement with a title, description, image URL, link URL and duration, all
 * read-only through getters.
 */
package com.app.eventur.abacus.Model;

import com.google.gson.annotations.SerializedName;

/**
 * Pinned advertisement; duration is null when the key is absent.
 */
public class Ad {

    @SerializedName("title")
    private String title;

    @SerializedName("description")
    private String description;

    @SerializedName("image_url")
    private String imageUrl;

    @SerializedName("url")
    private String url;

    /**
     * Integer rather than int, so callers must check for null before unboxing.
     */
    @SerializedName("duration")
    private Integer duration;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getUrl() {
        return url;
    }

    public Integer getDuration() {
        return duration;
    }
}
