/*
 * Returns one random UUID per install. It is loaded lazily from preferences, created and saved on
 * first use, then cached in a static field.
 */
package com.brarelix.house.ads.helper;

import android.content.Context;

import com.brarelix.house.ads.Constant.Constant_Pref;

import java.util.UUID;

/**
 * Provides one random UUID per install, kept in memory and persisted under PREF_UNIQUE_ID.
 */
public class UserUniqueID {
    private static String uniqueID = null;

    /**
     * Synchronized, so two threads arriving on first use cannot each generate and save a different
     * UUID.
     */
    public synchronized static String id(Context context) {
        if (uniqueID == null) {
            uniqueID = PrefsAdmob.getStringPref(context, Constant_Pref.PREF_UNIQUE_ID);

            if (uniqueID == null) {
                uniqueID = UUID.randomUUID().toString();
                PrefsAdmob.saveStringPref(context, Constant_Pref.PREF_UNIQUE_ID, uniqueID);
            }
        }

        return uniqueID;
    }
}
