/* Stand-in (stubs/) for Facebook Audience Network, which no registry here serves: it answers every load with "no fill". */
package com.facebook.ads;

public interface AdListener {
    void onError(Ad ad, AdError error);
    void onAdLoaded(Ad ad);
    void onAdClicked(Ad ad);
    void onLoggingImpression(Ad ad);
}
