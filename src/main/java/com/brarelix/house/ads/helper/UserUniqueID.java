package com.brarelix.house.ads.helper;

import android.content.Context;

import java.util.UUID;

/**
 * Provides one random UUID per install, kept in memory and persisted under "aau".
 */
public class UserUniqueID {
    private static String uniqueID = null;

    /**
     * Synchronized so concurrent first calls cannot create and save two different IDs.
     */
    public synchronized static String id(Context context) {
        if (uniqueID == null) {
            uniqueID = PrefsAdmob.getStringPref(context, "aau");

            // A UUID is generated only when none has been persisted yet. After that, the saved
            // value is reused across restarts.
            if (uniqueID == null) {
                uniqueID = UUID.randomUUID().toString();
                PrefsAdmob.saveStringPref(context, "aau", uniqueID);
            }
        }

        return uniqueID;
    }
}
