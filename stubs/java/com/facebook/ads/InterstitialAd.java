/* Stand-in (stubs/) for Facebook Audience Network, which no registry here serves: it answers every load with "no fill". */
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {}
    public void setAdListener(InterstitialAdListener listener) { this.listener = listener; }
    @Override public void loadAd() { if (listener != null) listener.onError(this, AdError.NO_FILL); }
    public boolean isAdLoaded() { return false; }
    public boolean show() { return false; }
    @Override public void destroy() { listener = null; }
}
