/*
 * Fixes two identifiers as string constants, which Java compiles into any class that reads them.
 */
package com.app.eventur.abacus.Utils;

public class AppSetting {

    public static final String TENANT_ID_VALUE = "6";
    public static final String EVENT_ID = "18";

}
