/*
 * A single static slot that passes a HouseAdsVideo to the video ad activity, which reads it once
 * and then frees it.
 */
package com.brarelix.house.ads.HouseAds;

public class SharedMethodVideo {
    private static HouseAdsVideo mContext;
    private static SharedMethodVideo sharedMethode = new SharedMethodVideo();

    private SharedMethodVideo() {
    }

    public static SharedMethodVideo getInstance() {
        return sharedMethode;
    }

    // set context only if none is assigned yet
    public void setContext(HouseAdsVideo context) {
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

    public HouseAdsVideo getContext() {
        return mContext;
    }
    /**
     * Emptying the slot is what allows the next setContext call to succeed, since setContext
     * leaves an occupied slot unchanged.
     */
    public void freeContext() {
        mContext = null;
    }
}
