/*
 * Holds the Comment array that Gson reads from the "data" key; CommentRootResult reaches it
 * through "result".
 */
package com.app.eventur.abacus.Result;

import com.app.eventur.abacus.Model.Comment;
import com.google.gson.annotations.SerializedName;

public class CommentResult {

    @SerializedName("data")
    private Comment[] data;

    public Comment[] getData() {
        return data;
    }
}
