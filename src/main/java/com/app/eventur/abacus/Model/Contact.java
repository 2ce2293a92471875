/*
 * Serializable Gson model holding the lists parsed from the keys qr and nfc; Java serialization of
 * it also needs QR and Nfc to be serializable.
 */
package com.app.eventur.abacus.Model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class Contact implements Serializable {

    /**
     * Starts as an empty list, so getQr is non-null when qr is absent; nfc has no such default and
     * reads null.
     */
    @SerializedName("qr")
    private ArrayList<QR> qr = new ArrayList<QR>();
    @SerializedName("nfc")
    private ArrayList<Nfc> nfc = null;

    public ArrayList<QR> getQr() {
        return qr;
    }

    public void setQr(ArrayList<QR> qr) {
        this.qr = qr;
    }

    public ArrayList<Nfc> getNfc() {
        return nfc;
    }

    public void setNfc(ArrayList<Nfc> nfc) {
        this.nfc = nfc;
    }

}
