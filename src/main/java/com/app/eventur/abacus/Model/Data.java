/*
 * Gson wrapper that pairs an AppTheme under the key data with the SideMenu list under side_menu.
 */
package com.app.eventur.abacus.Model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Data {

    @SerializedName("data")
    private AppTheme data;
    /**
     * Has no initializer, so it is null rather than empty when the response has no side_menu key.
     */
    @SerializedName("side_menu")
    private ArrayList<SideMenu> sideMenu;

    public ArrayList<SideMenu> getSideMenu() {
        return sideMenu;
    }

    public void setSideMenu(ArrayList<SideMenu> sideMenu) {
        this.sideMenu = sideMenu;
    }

    public AppTheme getData() {
        return data;
    }

    public void setData(AppTheme data) {
        this.data = data;
    }

}
