/*
 * Runs one banner and one interstitial, each through the ordered slot lists in Constant_Pref,
 * trying one network at a time. createBannerUnitCustomAds stores the container and size, then
 * loadBanner walks PosAdsBanner from slot 0 and starts the first slot whose config is present. A
 * load failure calls back with the following slot index, and the old ad is released before the
 * walk resumes there. The interstitial works the same way over PosAdsInter, and a closed ad
 * restarts that walk from slot 0. The fields hold the single live ad of each kind, so every path
 * releases the old one before creating the next, and onDestroy ends both.
 */
package com.brarelix.house.ads;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.brarelix.house.ads.Analistic.YandexAnalistic;
import com.brarelix.house.ads.Constant.Constant_Pref;
import com.brarelix.house.ads.HouseAds.HouseAdsBanner;
import com.brarelix.house.ads.HouseAds.HouseAdsInterstitialMulty;
import com.brarelix.house.ads.HouseAds.InitCustomAds;
import com.brarelix.house.ads.Targeter.ModulAdmob;
import com.brarelix.house.ads.Targeter.ModulStartApp;
import com.brarelix.house.ads.Targeter.Targeter;
import com.brarelix.house.ads.helper.PrefsAdmob;
import com.brarelix.house.ads.listener.AdListener;
import com.brarelix.house.ads.listener.BannerAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;
import com.startapp.sdk.ads.banner.Banner;
import com.startapp.sdk.ads.banner.BannerListener;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.adlisteners.AdEventListener;

/**
 * The app's ads: a banner and an interstitial, each tried slot by slot in the order the config
 * gave (Constant_Pref.PosAdsBanner / PosAdsInter). A slot that fails to load hands on to the
 * next; keys with no ad code here are passed over.
 */
public class IklanClass {
    /**
     * Used for views, density and prefs; the StartApp banner and the house interstitial need the
     * activity instead.
     */
    private final Context context;
    private final Activity activity;
    /**
     * Parses the JSON stored in prefs under each AdMob or StartApp slot key into ModulAdmob or
     * ModulStartApp.
     */
    private final Gson gson = new Gson();

    /**
     * Null before createBannerUnitCustomAds and after onDestroy; loadBanner and showBanner do
     * nothing while it is null.
     */
    private RelativeLayout bannerContainer;
    /**
     * Sizes are in dp and are turned into pixels in addBannerView.
     */
    private int bannerWidth, bannerHeight;
    /**
     * The one view this class has put in the container; releaseBanner destroys it where the SDK
     * allows and detaches it.
     */
    private View bannerView;
    private HouseAdsBanner houseAdsBanner;
    /**
     * Set only by a network's loaded callback and cleared by releaseBanner, so showBanner can tell
     * whether to retry.
     */
    private boolean bannerLoaded = false;

    /**
     * After createInterstitialUnitAds at most one of these four is non-null, because
     * releaseInterstitial clears all of them first.
     */
    private HouseAdsInterstitialMulty houseAdsInter;
    private InterstitialAd admobInter;
    private StartAppAd startAppInter;
    private com.facebook.ads.InterstitialAd fbInter;
    /**
     * True from the start of a load until its loaded callback, so showInterstitial does not
     * restart a load already in progress.
     */
    private boolean interLoading = false;
    /**
     * Time of the last show in milliseconds; 0 means nothing has been shown yet and no delay
     * applies.
     */
    private long lastInterShown = 0;

    public IklanClass(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
        // the house interstitial and video follow the app's orientation
        PrefsAdmob.saveIntPref(context, "OrientationMyApp", activity.getResources().getConfiguration().orientation);
    }

    //================================ BANNER ================================

    public void createBannerUnitCustomAds(RelativeLayout container, int widthDp, int heightDp) {
        // Clears any earlier banner so a repeated call does not leave two views stacked in the
        // container.
        releaseBanner();
        bannerContainer = container;
        bannerWidth = widthDp;
        bannerHeight = heightDp;
        loadBanner(0);
    }

    private void loadBanner(final int slot) {
        // Failure callbacks can arrive after onDestroy has cleared the container; this stops them
        // from starting a new load.
        if (bannerContainer == null) return;
        // Starting past the last slot does nothing: the container stays empty until showBanner
        // walks the list again from 0.
        for (int i = slot; i < Constant_Pref.PosAdsBanner.length; i++) {
            // Captured for the callbacks. For example, a failure in slot 1 resumes the walk at
            // slot 2.
            final int next = i + 1;
            String key = Constant_Pref.PosAdsBanner[i];
            if (Constant_Pref.HOUSEADS.equals(key)) {
                // An empty house list skips the slot before any view is added.
                if (InitCustomAds.getListHoustSizeBanner() == 0) continue;
                // The holder is put in the container first, so the house banner draws into a view
                // that is already laid out.
                RelativeLayout holder = new RelativeLayout(context);
                addBannerView(holder);
                houseAdsBanner = new HouseAdsBanner(context);
                houseAdsBanner.setBannerView(holder);
                houseAdsBanner.setSize(bannerWidth, bannerHeight);
                houseAdsBanner.setBannerAdListener(new BannerAdListener() {
                    @Override
                    public void onAdLoaded() {
                        bannerLoaded = true;
                    }

                    @Override
                    public void onAdLoadFailed(Exception cause) {
                        bannerFailed(next);
                    }
                });
                houseAdsBanner.loadAds();
                // Only one slot loads at a time; the walk goes on only through bannerFailed.
                return;
            }
            // All three AdMob keys take this path, each with its own stored config.
            if (Constant_Pref.BANNER_ADMOB.equals(key) || Constant_Pref.BANNER_ADMOB2.equals(key) || Constant_Pref.BANNER_ADMOB_MEDIATED.equals(key)) {
                ModulAdmob modul = gson.fromJson(PrefsAdmob.getStringPref(context, key), ModulAdmob.class);
                // A missing pref gives a null string, which Gson parses to null, so the slot is
                // skipped.
                if (modul == null) continue;
                AdView adView = new AdView(context);
                // The ad is requested at the standard banner size, while the view is laid out at
                // the container size from addBannerView.
                adView.setAdSize(AdSize.BANNER);
                // The unit id comes from the slot's parsed ModulAdmob config.
                adView.setAdUnitId(modul.getUnitID());
                adView.setAdListener(new com.google.android.gms.ads.AdListener() {
                    @Override
                    public void onAdLoaded() {
                        bannerLoaded = true;
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        bannerFailed(next);
                    }
                });
                addBannerView(adView);
                // Targeter builds the request from the slot's stored config.
                adView.loadAd(Targeter.GetAdsRequestMediation(context, modul));
                return;
            }
            if (Constant_Pref.BANNER_STARTAPP.equals(key)) {
                ModulStartApp modul = gson.fromJson(PrefsAdmob.getStringPref(context, key), ModulStartApp.class);
                if (modul == null) continue;
                // StartApp's Banner is built with the activity and gets its listener in the
                // constructor, so no separate setter call is needed.
                Banner banner = new Banner(activity, Targeter.StartAppGetRequest(modul), new BannerListener() {
                    @Override
                    public void onReceiveAd(View banner) {
                        bannerLoaded = true;
                    }

                    @Override
                    public void onFailedToReceiveAd(View banner) {
                        bannerFailed(next);
                    }
                });
                addBannerView(banner);
                banner.loadAd();
                return;
            }
            if (Constant_Pref.BANNER_FB.equals(key)) {
                // The Facebook slot stores a bare unit id rather than JSON, so no parsing is done.
                String unitId = PrefsAdmob.getStringPref(context, key);
                if (unitId == null) continue;
                com.facebook.ads.AdView adView = new com.facebook.ads.AdView(context, unitId, com.facebook.ads.AdSize.BANNER_HEIGHT_50);
                adView.setAdListener(new com.facebook.ads.AdListener() {
                    @Override
                    public void onError(Ad ad, AdError error) {
                        bannerFailed(next);
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        bannerLoaded = true;
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                    }
                });
                addBannerView(adView);
                adView.loadAd();
                return;
            }
        }
    }

    private void addBannerView(View view) {
        bannerView = view;
        float scale = context.getResources().getDisplayMetrics().density;
        // Converts dp to pixels and rounds to the nearest pixel. For example, 320 dp at density
        // 2.0 gives 640.5, which becomes 640.
        bannerContainer.addView(view, new RelativeLayout.LayoutParams(
                (int) (bannerWidth * scale + 0.5f), (int) (bannerHeight * scale + 0.5f)));
    }

    private void bannerFailed(int nextSlot) {
        // The failed view is released before the next slot is tried, so the container never holds
        // more than one banner.
        releaseBanner();
        loadBanner(nextSlot);
    }

    private void releaseBanner() {
        // Cleared first, so showBanner retries if the next slot never reports loaded.
        bannerLoaded = false;
        if (houseAdsBanner != null) {
            houseAdsBanner.release();
            houseAdsBanner = null;
        }
        // Only AdMob and Facebook views are destroyed; a StartApp banner or a house holder is only
        // detached below.
        if (bannerView instanceof AdView) ((AdView) bannerView).destroy();
        if (bannerView instanceof com.facebook.ads.AdView) ((com.facebook.ads.AdView) bannerView).destroy();
        if (bannerView != null && bannerView.getParent() != null) {
            ((ViewGroup) bannerView.getParent()).removeView(bannerView);
        }
        bannerView = null;
    }

    /**
     * Shows the banner container; with no banner loaded yet (the house list arrives after start)
     * the slots are tried again.
     */
    public void showBanner() {
        if (bannerContainer == null) return;
        // A banner that failed along every slot, or one whose house list was empty at start, is
        // retried from the first slot.
        if (!bannerLoaded) {
            releaseBanner();
            loadBanner(0);
        }
        bannerContainer.setVisibility(View.VISIBLE);
    }

    public void hideBanner() {
        if (bannerContainer != null) bannerContainer.setVisibility(View.GONE);
    }

    //============================= INTERSTITIAL =============================

    public void createInterstitialUnitAds() {
        // Drops any ad still held before the walk restarts at slot 0.
        releaseInterstitial();
        loadInterstitial(0);
    }

    private void loadInterstitial(int slot) {
        // Stays false if no slot is usable, so the next showInterstitial tries again.
        interLoading = false;
        for (int i = slot; i < Constant_Pref.PosAdsInter.length; i++) {
            final int next = i + 1;
            String key = Constant_Pref.PosAdsInter[i];
            if (Constant_Pref.HOUSEADS.equals(key)) {
                // The house slot counts when either its image list or its video list has entries.
                if (InitCustomAds.getListHoustSizeInter() == 0 && InitCustomAds.getListHoustSizeVideo() == 0) continue;
                interLoading = true;
                houseAdsInter = new HouseAdsInterstitialMulty(activity);
                houseAdsInter.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        interLoading = false;
                    }

                    @Override
                    public void onAdShown() {
                    }

                    @Override
                    public void onAdClosed() {
                        // Each close starts a fresh walk from slot 0, so an ad is ready for the
                        // next show.
                        createInterstitialUnitAds();
                    }

                    @Override
                    public void onApplicationLeft() {
                    }

                    @Override
                    public void onAdLoadFailed(String cause) {
                        // the image and the video load side by side: one failing is enough only
                        // when the other has not loaded
                        if (houseAdsInter != null && !houseAdsInter.isAdLoaded()) {
                            // Release before loading, so the failed house ad is dropped before the
                            // next slot is tried.
                            releaseInterstitial();
                            loadInterstitial(next);
                        }
                    }
                });
                houseAdsInter.loadAd();
                return;
            }
            if (Constant_Pref.INTER_ADMOB.equals(key) || Constant_Pref.INTER_ADMOB2.equals(key) || Constant_Pref.INTER_ADMOB_MEDIATED.equals(key)) {
                ModulAdmob modul = gson.fromJson(PrefsAdmob.getStringPref(context, key), ModulAdmob.class);
                // No stored config skips this slot, as for the banner.
                if (modul == null) continue;
                interLoading = true;
                admobInter = new InterstitialAd(context);
                admobInter.setAdUnitId(modul.getUnitID());
                admobInter.setAdListener(new com.google.android.gms.ads.AdListener() {
                    @Override
                    public void onAdLoaded() {
                        interLoading = false;
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        // The failed ad is dropped and the walk resumes one slot further on.
                        releaseInterstitial();
                        loadInterstitial(next);
                    }

                    @Override
                    public void onAdClosed() {
                        createInterstitialUnitAds();
                    }
                });
                admobInter.loadAd(Targeter.GetAdsRequestMediation(context, modul));
                return;
            }
            if (Constant_Pref.INTER_STARTAPP.equals(key)) {
                ModulStartApp modul = gson.fromJson(PrefsAdmob.getStringPref(context, key), ModulStartApp.class);
                if (modul == null) continue;
                interLoading = true;
                startAppInter = new StartAppAd(context);
                // This listener reports no close, so showInterstitial starts the next load itself
                // right after showAd.
                startAppInter.loadAd(Targeter.StartAppGetRequest(modul), new AdEventListener() {
                    @Override
                    public void onReceiveAd(StartAppAd ad) {
                        interLoading = false;
                    }

                    @Override
                    public void onFailedToReceiveAd(StartAppAd ad) {
                        releaseInterstitial();
                        loadInterstitial(next);
                    }
                });
                return;
            }
            if (Constant_Pref.INTER_FB.equals(key)) {
                String unitId = PrefsAdmob.getStringPref(context, key);
                // As with the banner, Facebook stores a bare unit id.
                if (unitId == null) continue;
                interLoading = true;
                fbInter = new com.facebook.ads.InterstitialAd(context, unitId);
                fbInter.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        // The dismiss event plays the role of onAdClosed here and reloads from
                        // slot 0.
                        createInterstitialUnitAds();
                    }

                    @Override
                    public void onError(Ad ad, AdError error) {
                        releaseInterstitial();
                        loadInterstitial(next);
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        interLoading = false;
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                    }
                });
                fbInter.loadAd();
                return;
            }
        }
    }

    private void releaseInterstitial() {
        // Only the house ad and the Facebook ad are released or destroyed; the AdMob and StartApp
        // references are just dropped.
        if (houseAdsInter != null) houseAdsInter.release();
        if (fbInter != null) fbInter.destroy();
        houseAdsInter = null;
        admobInter = null;
        startAppInter = null;
        fbInter = null;
    }

    /**
     * Shows the loaded interstitial unless one was shown less than Constant_Pref.DELAY_ADS
     * seconds ago; with none loaded and none loading, the slots are tried again for next time.
     */
    public void showInterstitial() {
        // DELAY_ADS is stored in seconds; 1000L keeps the product a long. For example, 30 becomes
        // 30000 ms.
        long delayMs = PrefsAdmob.getIntPref(context, Constant_Pref.DELAY_ADS) * 1000L;
        // With a 30000 ms delay, a call 20000 ms after the last show returns without showing
        // anything.
        if (lastInterShown > 0 && System.currentTimeMillis() - lastInterShown < delayMs) return;
        // Each branch stamps lastInterShown before showing, so the delay runs from the moment the
        // ad is shown.
        if (houseAdsInter != null && houseAdsInter.isAdLoaded()) {
            lastInterShown = System.currentTimeMillis();
            houseAdsInter.show();
        } else if (admobInter != null && admobInter.isLoaded()) {
            lastInterShown = System.currentTimeMillis();
            admobInter.show();
        } else if (startAppInter != null && startAppInter.isReady()) {
            lastInterShown = System.currentTimeMillis();
            startAppInter.showAd();
            // StartApp has no close callback here, so the next interstitial starts loading at
            // once.
            createInterstitialUnitAds();
        } else if (fbInter != null && fbInter.isAdLoaded()) {
            lastInterShown = System.currentTimeMillis();
            fbInter.show();
        } else if (!interLoading) {
            createInterstitialUnitAds();
        }
    }

    //=============================== LIFECYCLE ==============================

    public void onPause() {
        // Only an AdMob banner is paused and resumed; the other kinds ignore these calls.
        if (bannerView instanceof AdView) ((AdView) bannerView).pause();
        YandexAnalistic.OnPause(activity);
    }

    public void onResume() {
        if (bannerView instanceof AdView) ((AdView) bannerView).resume();
        YandexAnalistic.OnResume(activity);
    }

    public void onDestroy() {
        releaseBanner();
        releaseInterstitial();
        // With the container null, banner callbacks that arrive late cannot start a new load.
        bannerContainer = null;
    }
}
