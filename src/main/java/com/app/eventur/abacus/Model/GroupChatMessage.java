/*
 * One group chat message read by Gson: message id, the sender's user id, body text, the sender's
 * full name and a creation time kept as a raw string.
 */
package com.app.eventur.abacus.Model;

import com.google.gson.annotations.SerializedName;

public class GroupChatMessage {

    @SerializedName("id")
    private Integer id;

    /**
     * Boxed Integer: compare it with equals, since == on Integer objects outside the cached range
     * compares references.
     */
    @SerializedName("user_id")
    private Integer userId;

    @SerializedName("body")
    private String body;

    @SerializedName("full_name")
    private String fullName;

    @SerializedName("created_at")
    private String createdAt;

    public Integer getId() {
        return id;
    }

    public Integer getUserId() {
        return userId;
    }

    public String getBody() {
        return body;
    }

    public String getFullName() {
        return fullName;
    }

    public String getCreatedAt() {
        return createdAt;
    }
}
