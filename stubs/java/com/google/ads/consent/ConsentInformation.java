/* Stand-in (stubs/) for the Google consent SDK, which no registry here serves: a plain local consent store and a plain choice dialog. */
package com.google.ads.consent;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

public class ConsentInformation {
    private static ConsentInformation instance;
    private final Context app;
    private final SharedPreferences prefs;
    private DebugGeography debugGeography = DebugGeography.DEBUG_GEOGRAPHY_DISABLED;
    private boolean underAgeOfConsent;

    private ConsentInformation(Context context) {
        app = context.getApplicationContext();
        prefs = app.getSharedPreferences("consent_stand_in", Context.MODE_PRIVATE);
    }

    /** One store per app; a null context answers the store already made. */
    public static synchronized ConsentInformation getInstance(Context context) {
        if (context != null && (instance == null || instance.app != context.getApplicationContext())) {
            instance = new ConsentInformation(context);
        }
        return instance;
    }

    public ConsentStatus getConsentStatus() {
        return ConsentStatus.valueOf(prefs.getString("status", ConsentStatus.UNKNOWN.name()));
    }

    public void setConsentStatus(ConsentStatus status) {
        prefs.edit().putString("status", status.name()).commit();
    }

    public void setDebugGeography(DebugGeography geography) {
        debugGeography = geography;
    }

    public void setTagForUnderAgeOfConsent(boolean underAge) {
        underAgeOfConsent = underAge;
    }

    /** With no location of its own, the stand-in does not know, unless a debug geography says. */
    public boolean isRequestLocationInEeaOrUnknown() {
        return debugGeography != DebugGeography.DEBUG_GEOGRAPHY_NOT_EEA;
    }

    /** Answers later on the main thread, as an update over the network would. */
    public void requestConsentInfoUpdate(String[] publisherIds, ConsentInfoUpdateListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (publisherIds == null || publisherIds.length == 0 || publisherIds[0] == null) {
                listener.onFailedToUpdateConsentInfo("No publisher id");
            } else {
                listener.onConsentInfoUpdated(getConsentStatus());
            }
        });
    }
}
