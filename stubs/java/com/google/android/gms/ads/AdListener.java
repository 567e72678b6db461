/* Stand-in (stubs/) for the Google Mobile Ads SDK, which no registry here serves: it keeps what it is given and answers every load with "no fill". */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {}
    public void onAdFailedToLoad(int errorCode) {}
    public void onAdClosed() {}
}
