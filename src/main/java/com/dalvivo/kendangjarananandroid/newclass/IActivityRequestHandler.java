/*
 * Declares the callbacks shared code can request from its platform host, plus one integer
 * constant; no behaviour is defined here.
 */
package com.dalvivo.kendangjarananandroid.newclass;

public interface IActivityRequestHandler {

    static final int WRITE_EXTERNAL_STORAGE = 1;
    public void showAds(boolean show);
    public void showInterstitial();
    public void showAdsUrlApk(String url);
    public void showRateApp();
    public void searchMusic();
}
