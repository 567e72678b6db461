/* Stand-in (stubs/) for the StartApp SDK, which no registry here serves: it keeps what it is given and answers every load with "no fill". */
package com.startapp.sdk.ads.banner;

import android.app.Activity;
import android.view.View;

import com.startapp.sdk.adsbase.model.AdPreferences;

public class Banner extends View {
    private final BannerListener listener;

    public Banner(Activity activity, AdPreferences preferences, BannerListener listener) {
        super(activity);
        this.listener = listener;
    }

    public void loadAd() {
        if (listener != null) listener.onFailedToReceiveAd(this);
    }
}
