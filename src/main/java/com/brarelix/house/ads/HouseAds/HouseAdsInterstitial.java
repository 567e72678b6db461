/*
 * Loads and launches a full-screen house interstitial. loadAd reads the saved app orientation,
 * fetches the InterstitialCustom from InitCustomAds, lets the ad's own orientation override the
 * saved one, and preloads the matching portrait or landscape image through Picasso; when the image
 * arrives, isAdLoaded is set and onAdLoaded is called. show registers this object with
 * SharedMethode, then starts the landscape or portrait activity with the ad's package link and
 * image URL as extras, and clears isAdLoaded so each load launches once. The status strings
 * ON_SHOW and ON_CLOSE, delivered to setSharedData, become onAdShown and onAdClosed.
 */
package com.brarelix.house.ads.HouseAds;

import static android.content.res.Configuration.ORIENTATION_LANDSCAPE;
import static android.content.res.Configuration.ORIENTATION_PORTRAIT;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.appcompat.app.AppCompatActivity;

import com.brarelix.house.ads.Analistic.Stuff;
import com.brarelix.house.ads.Analistic.YandexAnalistic;
import com.brarelix.house.ads.helper.PrefsAdmob;
import com.brarelix.house.ads.listener.AdListener;
import com.brarelix.house.ads.listener.SharedHouseInterCallback;
import com.brarelix.house.ads.model.InterstitialCustom;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import timber.log.Timber;

public class HouseAdsInterstitial implements SharedHouseInterCallback {

    private Context mContext;
    private AdListener mAdListener;

    /**
     * Taken from the ad's getCom value and passed to the ad activity as "Extra1".
     */
    private String packageName;
    /**
     * Held in a field because Picasso keeps only a weak reference to a Target, and the load
     * callback would otherwise be lost.
     */
    private Target target;

    private boolean isAdLoaded = false;
    private InterstitialCustom interstitialCustom = null;
    /**
     * Compared with Configuration constants. Only ORIENTATION_LANDSCAPE picks the landscape image
     * and activity; every other value takes the portrait path.
     */
    private int orientation = ORIENTATION_PORTRAIT;

    public HouseAdsInterstitial(Context context) {
        mContext = context;
        mAdListener = null;
        isAdLoaded = false;
        Timber.d("Create House Ads Inter");
    }

    public void setAdListener(AdListener listener) {
        mAdListener = listener;
    }

    public void loadAd() {

        // The saved preference is the default, and setUp may replace it with the ad's own
        // orientation.
        orientation = PrefsAdmob.getIntPref(mContext, "OrientationMyApp");
        isAdLoaded = false;
        interstitialCustom = InitCustomAds.getInterCustom();
        // If there is no interstitial ad, nothing loads and no listener is called, so isAdLoaded
        // stays false.
        if (interstitialCustom != null) {
            Timber.i("SetUp jalan Inter House");
            setUp();
        }
    }

    public boolean isAdLoaded() {
        return isAdLoaded;
    }

    private void setUp() {
        target = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                Timber.i("Bitmap Loaded");
                // Marked loaded before the listener runs, so show() works from inside onAdLoaded.
                isAdLoaded = true;
                if (mAdListener != null) {
                    mAdListener.onAdLoaded();
                }
                YandexAnalistic.SendEvent(Stuff.HouseAds, "Inter", "load");
            }

            @Override
            public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                if (mAdListener != null) {
                    mAdListener.onAdLoadFailed("Failed Load Ads");
                }
                isAdLoaded = false;
                Timber.i("Bitmap Not Loaded");
                YandexAnalistic.SendEvent(Stuff.HouseAds, "Inter", "fail");
                YandexAnalistic.SendError(Stuff.HouseAds, e);
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
                Timber.i("Bitmap Prepare Loaded");
            }
        };

        YandexAnalistic.SendEvent(Stuff.HouseAds, "Inter", "create");
        // Ad values below 3 replace the preference. For example, 2 (landscape) loads getImgUrlL,
        // while 0 or 1 loads getImgUrlP, and 3 or more keeps the saved value.
        if (interstitialCustom.getOrientation() < 3) {
            orientation = interstitialCustom.getOrientation();
        }
        if (orientation == ORIENTATION_LANDSCAPE) {
            // If the chosen URL is null, no load starts and no callback ever fires, so the ad
            // never becomes loaded.
            if (interstitialCustom.getImgUrlL() != null) {
                Picasso.get()
                        .load(interstitialCustom.getImgUrlL())
                        .into(target);

            }
        } else {
            if (interstitialCustom.getImgUrlP() != null) {
                Picasso.get()
                        .load(interstitialCustom.getImgUrlP())
                        .into(target);

            }
        }
        packageName = interstitialCustom.getCom();
    }

    public void show() {

        Timber.d("House Ads Inter Show");
        // Returns silently when nothing is loaded, so callers should check isAdLoaded or wait for
        // onAdLoaded.
        if (!isAdLoaded) {
            return;
        }

        Timber.d("House Ads Inter Show" + orientation);

        if (orientation == ORIENTATION_LANDSCAPE) {
            // Registered before the activity starts, so the status strings reach this instance
            // through setSharedData.
            SharedMethode.getInstance().setContext(HouseAdsInterstitial.this);
            Intent intent = new Intent(mContext, InterstitialActivityLandscape.class);
            intent.putExtra("Extra1", packageName);
            intent.putExtra("Extra2", interstitialCustom.getImgUrlL());
            // REORDER_TO_FRONT brings an existing instance of the activity to the front instead of
            // stacking a new one.
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            mContext.startActivity(intent);
            // A transition override needs an activity. With any other context, the system default
            // animation plays.
            if (mContext instanceof AppCompatActivity) {
                ((AppCompatActivity) mContext).overridePendingTransition(0, 0);
            }
            // Cleared once the activity is launched, so a second show() does nothing until loadAd
            // succeeds again.
            isAdLoaded = false;
        } else {
            SharedMethode.getInstance().setContext(HouseAdsInterstitial.this);
            Intent intent = new Intent(mContext, InterstitialActivityPotrait.class);
            intent.putExtra("Extra1", packageName);
            intent.putExtra("Extra2", interstitialCustom.getImgUrlP());
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            mContext.startActivity(intent);
            if (mContext instanceof AppCompatActivity) {
                ((AppCompatActivity) mContext).overridePendingTransition(0, 0);
            }
            isAdLoaded = false;
        }
    }

    /**
     * Unlike show(), this does not set REORDER_TO_FRONT. Like show(), one load launches once.
     */
    public void show(int enterAnim, int exitAnim) {
        if (!isAdLoaded) {
            return;
        }

        if (orientation == ORIENTATION_LANDSCAPE) {
            SharedMethode.getInstance().setContext(HouseAdsInterstitial.this);
            Intent intent = new Intent(mContext, InterstitialActivityLandscape.class);
            intent.putExtra("Extra1", packageName);
            intent.putExtra("Extra2", interstitialCustom.getImgUrlL());
            mContext.startActivity(intent);
            if (mContext instanceof AppCompatActivity) {
                ((AppCompatActivity) mContext).overridePendingTransition(enterAnim, exitAnim);
            }
        } else {
            SharedMethode.getInstance().setContext(HouseAdsInterstitial.this);
            Intent intent = new Intent(mContext, InterstitialActivityPotrait.class);
            intent.putExtra("Extra1", packageName);
            intent.putExtra("Extra2", interstitialCustom.getImgUrlP());
            mContext.startActivity(intent);
            if (mContext instanceof AppCompatActivity) {
                ((AppCompatActivity) mContext).overridePendingTransition(enterAnim, exitAnim);
            }
        }
        isAdLoaded = false;
    }

    @Override
    public void setSharedData(String sharedData) {
        // A null value is ignored. The two checks are exclusive, and any other string does
        // nothing.
        if (sharedData == null) return;
        Timber.d(sharedData);
        if (sharedData.equals("ON_SHOW")) {
            YandexAnalistic.SendEvent(Stuff.HouseAds, "Inter", "show");
            // The flag is cleared again on display, which also covers launches that did not go
            // through show().
            isAdLoaded = false;
            if (mAdListener != null) {
                mAdListener.onAdShown();
            }
        }
        if (sharedData.equals("ON_CLOSE")) {
            YandexAnalistic.SendEvent(Stuff.HouseAds, "Inter", "close");
            if (mAdListener != null) {
                mAdListener.onAdClosed();
            }
        }
    }

    /**
     * Drops the listener, the ad, the image target and the context. A pending image load may then
     * deliver nothing, and show() must not be called after this.
     */
    public void release() {
        mAdListener = null;
        interstitialCustom = null;
        target = null;
        mContext = null;
    }
}
