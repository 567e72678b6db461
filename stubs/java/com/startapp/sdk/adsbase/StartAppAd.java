/* Stand-in (stubs/) for the StartApp SDK, which no registry here serves: it keeps what it is given and answers every load with "no fill". */
package com.startapp.sdk.adsbase;

import android.content.Context;

import com.startapp.sdk.adsbase.adlisteners.AdEventListener;
import com.startapp.sdk.adsbase.model.AdPreferences;

public class StartAppAd {
    public StartAppAd(Context context) {}
    public void loadAd(AdPreferences preferences, AdEventListener listener) {
        if (listener != null) listener.onFailedToReceiveAd(this);
    }
    public boolean isReady() { return false; }
    public boolean showAd() { return false; }
}
