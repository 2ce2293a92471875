/*
 * Gson model of one document entry: file name, URL and thumbnail path, each a plain string that is
 * null when its key is absent.
 */
package com.app.eventur.abacus.Model;

import com.google.gson.annotations.SerializedName;

public class Video {

    @SerializedName("document_file_name")
    private String documentFileName;
    /**
     * Gson matches each field by its own key, so the URL setter appearing after the thumbnail
     * accessors has no effect on parsing.
     */
    @SerializedName("document_url")
    private String documentUrl;
    @SerializedName("document_thumb")
    private String documentThumb;

    public String getDocumentFileName() {
        return documentFileName;
    }

    public void setDocumentFileName(String documentFileName) {
        this.documentFileName = documentFileName;
    }

    public String getDocumentUrl() {
        return documentUrl;
    }

    public String getDocumentThumb() {
        return documentThumb;
    }

    public void setDocumentThumb(String documentThumb) {
        this.documentThumb = documentThumb;
    }

    public void setDocumentUrl(String documentUrl) {
        this.documentUrl = documentUrl;
    }
}
