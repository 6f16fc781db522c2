package com.alrorio.amarlabtemp.Common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The signed-in user's id, token and name, kept in one SharedPreferences file.
 */
public class PreferenceHelper {

    private static final String PREFERENCE_NAME = "user_preferences";

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The stored text, or "" when nothing is stored under the key.
     */
    public static String retriveData(Context context, String key) {
        return preferences(context).getString(key, "");
    }

    public static void insertData(Context context, String key, String value) {
        preferences(context).edit().putString(key, value).apply();
    }

    public static void deleteData(Context context, String key) {
        preferences(context).edit().remove(key).apply();
    }
}
