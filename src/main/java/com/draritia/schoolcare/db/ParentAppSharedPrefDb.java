/*
 * Names the keys for values kept in the "Student" preference file and opens that file into one
 * static SharedPreferences handle. The constructor must run before initFields or any other use of
 * the handle, since until then the static field is null.
 */
package com.draritia.schoolcare.db;

import android.content.Context;
import android.content.SharedPreferences;

public class ParentAppSharedPrefDb {
    public static final String MyPREFERENCES = "Student";
    public static final String UserId = "UserId";
    public static final String USER_PHONE = "user_phone";
    public static final String OTP_STATUS = "otp_status";
    public static final String LOGIN_STATUS = "login_status";
    public static final String SCHOOL_URL = "school_url";
    public static final String DIARY_COUNT = "diary_count";
    public static final String NOTIFICATION_COUNT = "notification_count";

    /**
     * Static, so every instance shares it; each new instance replaces it with the same file.
     */
    public static SharedPreferences sharedPreferences;

    public ParentAppSharedPrefDb(Context context) {
        // Mode 0 is Context.MODE_PRIVATE, so only this app can read the file.
        sharedPreferences = context.getSharedPreferences(MyPREFERENCES, 0);
    }

    // commits an empty edit to the shared preferences
    public static void initFields(){
        sharedPreferences.edit().commit();
    }
}
