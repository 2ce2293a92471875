package com.app.eventur.abacus.Utils;

/**
 * App-wide values: the signed-in user's token and event details (set at sign-in and read back
 * from shared preferences), the preference file names and keys, and the theme colours.
 */
public class Constant {

    public static String TOKEN = null;
    public static String FCM = null;
    public static String EVENT_TITLE = null;
    public static String EVENT_LOGO = null;
    public static String ROLE = null;
    public static String TIMEZONE = "";
    public static int CHECK_IN_STATUS = 0;
    public static String BACK_FLAGE_ON_MESSAGE_SCREEN = "false";

    public static String APP_BACKGROUND_COLOR = "#FFFFFF";
    public static String BUTTON_COLOR = "#3F51B5";
    public static String TOOLBAR_COLOR = "#3F51B5";
    public static String SIDEBAR_BACKGROUND_COLOR = "#303F9F";

    /**
     * Request parameter and notification extra key.
     */
    public static final String NAME = "name";

    public static final String EVENTUR_APP_LOGIN_USER = "EventurAppLoginUser";
    public static final String EVENTUR_APP_LOGIN_USER_TOKEN = "token";
    public static final String EVENT_TITLE_NAME = "event_title";
    public static final String EVENT_LOGO_NAME = "event_logo";
    public static final String ROLE_TITLE = "role";

    public static final String EVENTUR_APP_SIDEBAR_MENU = "EventurAppSidebarMenu";
    public static final String EVENTUR_APP_SIDEBAR = "sidebar";

    public static final String EVENT_PERMISSIONS = "EventPermissions";
    public static final String CHECKIN_WITH_CODE_WORD = "check_in_with_code_word";
    public static final String CHECKIN_WITH_QR_CODE = "check_in_with_qr_code";
    public static final String CHECKIN_WITH_MANUAL_BEACON = "check_in_with_beacon_manually";
    public static final String CHECKIN_WITH_AUTO_BEACON = "check_in_with_beacon";
    public static final String TIMEZONE_STATUS = "timezone";

    /**
     * Agenda filter choices; position 0 clears the filter.
     */
    public static final String[] OPTIONS_ARRAY = {"FILTER BY", "SPEAKERS", "ROOMS", "SESSION TYPES", "CPE TYPES"};
}
