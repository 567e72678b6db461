/*
 * Sets up the ad library from the host Application. It checks the package name against a decrypted
 * value and keeps the Application and developer name in statics. It then updates launch
 * preferences, plants logging, starts optional analytics, sends the monitor report and initializes
 * the Audience Network SDK.
 */
package com.brarelix.house.ads;

import android.app.Application;

import com.facebook.ads.AudienceNetworkAds;
import com.brarelix.house.ads.Analistic.YandexAnalistic;
import com.brarelix.house.ads.helper.MCrypt;
import com.brarelix.house.ads.helper.PrefsAdmob;
import com.brarelix.house.ads.server.MonitorApp;

import timber.log.Timber;

import static com.brarelix.house.ads.Constant.Constant_Pref.APP_LAUNCH;
import static com.brarelix.house.ads.Constant.Constant_Pref.IS_TRACKER_ADS;
import static com.brarelix.house.ads.Constant.Constant_Pref.ONLY_ONE_DIALOG_SHOW;

public class InitServer {
    public static Application mInstance;
    private boolean isMonitor = true;
    /**
     * Encrypted package name; only a matching package stores mInstance and godevName, which the
     * later steps and getGodevName read.
     */
    private String appChache = "eeeb53294372c956ffe20c1f1f1e7b19da88b4156ce66d684c624ba5806b1b89";
    private static String godevName;

    public InitServer(Application mInstances, String dev) {
        try {
            String pckname = new String(new MCrypt().decrypt(appChache));
            if (mInstances.getPackageName().equals(pckname)) {
                godevName = dev;
                mInstance = mInstances;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Raises the launch counter by one per construction, e.g. a stored 4 becomes 5.
        PrefsAdmob.saveIntPref(mInstance, APP_LAUNCH, PrefsAdmob.getIntPref(mInstance, APP_LAUNCH) + 1);
        Timber.plant(new Timber.DebugTree());
        PrefsAdmob.saveBooleanPref(mInstance, ONLY_ONE_DIALOG_SHOW, true);

        // Analytics start only when this preference flag is set, and the key also comes from
        // preferences; an empty key leaves YandexAnalistic inactive.
        if (PrefsAdmob.getBooleanPref(mInstance,IS_TRACKER_ADS)){
            YandexAnalistic.Init(mInstance, PrefsAdmob.getStringPref(mInstance, "YandexMetricaKey"));
        }


        // isMonitor starts true and nothing here changes it, so the report is sent on each
        // construction.
        if (isMonitor)
            new MonitorApp(mInstance).kirimDataApp();
        AudienceNetworkAds.initialize(mInstance);
    }

    public static String getGodevName() {
        return godevName;
    }
}
