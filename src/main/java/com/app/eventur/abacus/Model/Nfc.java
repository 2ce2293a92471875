/*
 * A contact card read by Gson from JSON: full name, organization, email, phone, address and URL,
 * all strings and with no id. It implements Serializable so a whole card can pass through Java
 * serialization.
 */
package com.app.eventur.abacus.Model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Nfc implements Serializable {

    /**
     * One full-name string, unlike QR, which splits first and last names.
     */
    @SerializedName("full_name")
    private String fullName;

    @SerializedName("organization")
    private String organization;

    @SerializedName("email")
    private String email;

    @SerializedName("phone")
    private String phone;

    @SerializedName("address")
    private String address;

    @SerializedName("url")
    private String url;

    public String getFullName() {
        return fullName;
    }

    public String getOrganization() {
        return organization;
    }

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }

    public String getAddress() {
        return address;
    }

    public String getUrl() {
        return url;
    }
}
