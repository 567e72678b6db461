/*
 * Combines one HouseAdsInterstitial and one HouseAdsVideo, both built from the same Context,
 * behind a single interstitial-style API. Listener, load and release calls go to both, while show
 * and isAdLoaded check the video first and then the interstitial.
 */
package com.brarelix.house.ads.HouseAds;

import android.content.Context;

import com.brarelix.house.ads.listener.AdListener;

import timber.log.Timber;

public class HouseAdsInterstitialMulty {
    private HouseAdsInterstitial houseAdsInterstitial =null;
    private HouseAdsVideo houseAdsVideo =null;

    public HouseAdsInterstitialMulty(Context cont){
        houseAdsInterstitial = new HouseAdsInterstitial(cont);
        houseAdsVideo = new HouseAdsVideo(cont);
        Timber.d( "Create House Ads Inter");
    }

    public void setAdListener(AdListener listener) {
        houseAdsInterstitial.setAdListener(listener);
        houseAdsVideo.setAdListener(listener);
    }

    public void loadAd() {
        houseAdsInterstitial.loadAd();
        houseAdsVideo.loadAd();
    }

    /**
     * Each ad that reports loaded has its show called, video before interstitial, so when both are
     * loaded both show calls run in that order.
     */
    public void show() {
        if (houseAdsVideo.isAdLoaded()) {
            houseAdsVideo.show();
        }
        if (houseAdsInterstitial.isAdLoaded()){
            houseAdsInterstitial.show();
        }
    }

    /**
     * True when at least one of the two ads reports loaded, checking the video first.
     */
    public boolean isAdLoaded() {
        if (houseAdsVideo.isAdLoaded()) {
            return  true;
        }
        if (houseAdsInterstitial.isAdLoaded()){
           return true;
        }
        return false;
    }

    /**
     * Null checks guard each release, though the constructor assigns both fields.
     */
    public void release() {
        if (houseAdsInterstitial != null) {
            houseAdsInterstitial.release();
        }
        if (houseAdsVideo != null) {
            houseAdsVideo.release();
        }
    }
}
