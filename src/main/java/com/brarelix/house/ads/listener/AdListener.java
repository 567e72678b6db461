/*
 * Callbacks for an ad's lifecycle: loaded, shown, closed, app left, and load failure with a text
 * cause.
 */
package com.brarelix.house.ads.listener;

public interface AdListener {
    void onAdLoaded();
    void onAdShown();
    void onAdClosed();
    void onApplicationLeft();
    void onAdLoadFailed(String cause);
}
