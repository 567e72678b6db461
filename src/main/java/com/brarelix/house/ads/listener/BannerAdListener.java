/*
 * Callbacks for a banner's load result, with failure carrying an Exception, plus a nested listener
 * for call-to-action view clicks.
 */
package com.brarelix.house.ads.listener;

import android.view.View;

public interface BannerAdListener {
    void onAdLoaded();
    void onAdLoadFailed(Exception cause);

    interface CallToActionListener {
        void onCallToActionClicked(View v);
    }
}
