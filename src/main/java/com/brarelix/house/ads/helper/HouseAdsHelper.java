package com.brarelix.house.ads.helper;

import android.content.Context;
import android.content.pm.PackageManager;

public class HouseAdsHelper {

    /**
     * True when the package is installed on this device; house ads skip such apps.
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
