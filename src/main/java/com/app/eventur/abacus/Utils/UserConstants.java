/*
 * Holds static event and user state shared across the app; these fields are not final, so any
 * class can overwrite them and readers see the latest assignment.
 */
package com.app.eventur.abacus.Utils;

public class UserConstants {

    public static String EVENTUR_USER_DETAILS = "UserDetails";
    public static String EVENTUR_USER_DATA = "UserData";
    /**
     * Starts at 0 and is an Integer, unlike the string EVENT_ID in AppSetting.
     */
    public static Integer EVENT_ID = 0;
    public static String EVENT_NAME = "";
    public static String EVENT_LOGO = "";
    public static Boolean FRIENDS = false;
    public static Boolean SCAN_BADGES = false;


}
