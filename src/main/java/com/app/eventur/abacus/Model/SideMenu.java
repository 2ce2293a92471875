/*
 * One side-menu entry read by Gson: a numeric index, a key, a title and a selected flag. The index
 * and the flag are primitives, so missing keys read as 0 and false.
 */
package com.app.eventur.abacus.Model;

import com.google.gson.annotations.SerializedName;

public class SideMenu {

    @SerializedName("index")
    private int index;

    @SerializedName("key")
    private String key;

    @SerializedName("title")
    private String title;

    @SerializedName("is_selected")
    private boolean isSelected;

    public int getIndex() {
        return index;
    }

    public String getKey() {
        return key;
    }

    public String getTitle() {
        return title;
    }

    public boolean getIsSelected() {
        return isSelected;
    }
}
