/*
 * Collects the preference file name and key strings as static fields, plus static slots for a
 * SharedPreferences instance and editor that this class itself never assigns.
 */
package com.blogspot.selmevio.bhunaksha.settings;

import android.content.SharedPreferences;

public final class MySettings {
    public static final String MyPREFERENCE = "MyPrefs" ;
    public static SharedPreferences sharedPreferences;
    public static String LAST_LOAD_TIME = "lastLogingTime";
    public static String LAST_PROMOTION_LOAD_TIME = "lastPromotionLogingTime";
    public static String JSON_PROMOTION_STRING = "jsonPromotionString";
    public static String JSON_STRING = "jsonString";
    public static SharedPreferences.Editor editor;

    public static String KEY_AUTO_THEME_ENABLED = "autoThemeEnabled";
    /**
     * A mutable flag starting false, unlike the key strings around it; nothing in this class sets
     * it.
     */
    public static boolean KEY_AUTO_THEME_SETTING_CHANGE = false;
}
