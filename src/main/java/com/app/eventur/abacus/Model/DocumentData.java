/*
 * Describes one document as Gson reads it: a file name and a URL, both null when their keys are
 * absent.
 */
package com.app.eventur.abacus.Model;

import com.google.gson.annotations.SerializedName;

public class DocumentData {

    @SerializedName("document_file_name")
    private String documentFileName;

    @SerializedName("document_url")
    private String documentUrl;

    public String getDocumentFileName() {
        return documentFileName;
    }

    public String getDocumentUrl() {
        return documentUrl;
    }
}
