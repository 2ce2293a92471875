/*
 * Carries four colour values for the app's appearance, which Gson decodes from app_background,
 * button_background, sidebar_background and navigation_bar. Each value stays the raw JSON string,
 * and nothing here parses it into a colour or checks its format. A null or malformed value is
 * therefore passed on to whatever code applies the theme, and a getter returns null when its key
 * was absent.
 */
package com.app.eventur.abacus.Model;

import com.google.gson.annotations.SerializedName;

public class AppTheme {

    @SerializedName("app_background")
    private String applicationBackgroundColor;

    @SerializedName("button_background")
    private String buttonBackground;

    @SerializedName("sidebar_background")
    private String sideBarBackgrountColor;

    /**
     * Gson matches on the key navigation_bar, not on the field name, so keep the annotation when
     * renaming this field.
     */
    @SerializedName("navigation_bar")
    private String navagationBarColor;


    public String getNavagationBarColor() {
        return navagationBarColor;
    }

    public void setNavagationBarColor(String navagationBarColor) {
        this.navagationBarColor = navagationBarColor;
    }

    public String getSideBarBackgrountColor() {
        return sideBarBackgrountColor;
    }

    public void setSideBarBackgrountColor(String sideBarBackgrountColor) {
        this.sideBarBackgrountColor = sideBarBackgrountColor;
    }

    public String getButtonBackground() {
        return buttonBackground;
    }

    public void setButtonBackground(String buttonBackground) {
        this.buttonBackground = buttonBackground;
    }

    public String getApplicationBackgroundColor() {
        return applicationBackgroundColor;
    }

    public void setApplicationBackgroundColor(String applicationBackgroundColor) {
        this.applicationBackgroundColor = applicationBackgroundColor;
    }
}
