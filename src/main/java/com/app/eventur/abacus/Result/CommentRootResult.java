/*
 * Top level of an answer that lists comments: Gson maps its "result" key to CommentResult.
 */
package com.app.eventur.abacus.Result;

import com.google.gson.annotations.SerializedName;

public class CommentRootResult {

    @SerializedName("result")
    private CommentResult result;

    public CommentResult getResult() {
        return result;
    }
}
