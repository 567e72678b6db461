/*
 * Wraps one private SharedPreferences file named "Adsprefs"; each getter and setter opens it again
 * from the given context. Writes use commit(), which is synchronous and waits for the save to
 * finish, and only saveStringPref returns whether it succeeded. Missing keys read as null, false
 * or 0.
 */
package com.brarelix.house.ads.helper;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsAdmob {
    private static final String GAME_INFO = "Adsprefs";

    public static SharedPreferences getSharedPref(Context c) {
        return c.getSharedPreferences(GAME_INFO, Context.MODE_PRIVATE);
    }

    public static boolean isHavePref(Context ctx, String KEY){
        return ctx.getSharedPreferences(GAME_INFO, Context.MODE_PRIVATE).contains(KEY);
    }

    public static boolean saveStringPref(Context c, String KEY, String VALUE) {
        SharedPreferences prefs = c.getSharedPreferences(GAME_INFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        editor.putString(KEY, VALUE);
        // The boolean from commit() is passed back to the caller, so a failed write can be
        // detected here but not in the other two setters.
        return editor.commit();
    }

    public static String getStringPref(Context c, String KEY) {
        SharedPreferences prefs = c.getSharedPreferences(GAME_INFO, Context.MODE_PRIVATE);
        // A key never written reads as null; JsonUtils and UserUniqueID both rely on this null to
        // mean absent.
        return prefs.getString(KEY, null);
    }

    public static boolean getBooleanPref(Context ctx, String KEY) {
        return ctx.getSharedPreferences(GAME_INFO, Context.MODE_PRIVATE).getBoolean(KEY, false);
    }

    public static void saveBooleanPref(Context c, String KEY, boolean VALUE) {
        SharedPreferences prefs = c.getSharedPreferences(GAME_INFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(KEY, VALUE);
        editor.commit();
    }

    public static int getIntPref(Context c, String KEY) {
        SharedPreferences prefs = c.getSharedPreferences(GAME_INFO, Context.MODE_PRIVATE);
        // A missing key and a stored 0 both return 0; use isHavePref to tell them apart.
        return prefs.getInt(KEY, 0);
    }

    public static void saveIntPref(Context c, String KEY, int VALUE) {
        SharedPreferences prefs = c.getSharedPreferences(GAME_INFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        editor.putInt(KEY, VALUE);
        editor.commit();
    }

}
