/*
 * Holds one HouseAdsInterstitial in a static field so the interstitial activities can reach it;
 * only the first setContext call after a free takes effect.
 */
package com.brarelix.house.ads.HouseAds;

public class SharedMethode {
    private static HouseAdsInterstitial mContext;
    private static SharedMethode sharedMethode = new SharedMethode();

    private SharedMethode() {
    }

    public static SharedMethode getInstance() {
        return sharedMethode;
    }

    // set context only if none is assigned yet
    public void setContext(HouseAdsInterstitial context) {
        if (mContext != null) {
            return;
        }
        mContext = context;
    }

    // check context is null or not
    public boolean contextAssigned() {
        if( mContext != null ) {
            return true;
        }else {
            return false;
        }
    }

    public HouseAdsInterstitial getContext() {
        return mContext;
    }

    /**
     * The interstitial activities call this right after reading the slot, which reopens it for the
     * next registration.
     */
    public void freeContext() {
        mContext = null;
    }
}
