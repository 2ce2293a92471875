/*
 * Holds one badge as Gson reads it from JSON: a name, an image URL and a rank kept as text, filled
 * only by deserialization.
 */
package com.app.eventur.abacus.Model;

import com.google.gson.annotations.SerializedName;

public class Badge {

    @SerializedName("name")
    private String name;

    @SerializedName("image_url")
    private String imageUrl;

    @SerializedName("rank")
    private String rank;

    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getRank() {
        return rank;
    }
}
