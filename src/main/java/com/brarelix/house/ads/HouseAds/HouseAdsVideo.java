/*
 * Loads and shows a house video ad built from the VideoCustom config that InitCustomAds returns.
 * loadAd reads the stored orientation and fetches the config; setUp then releases any current
 * VideoLoader and starts a new one on the landscape or portrait URL. The loader's callbacks set
 * isAdLoaded and pass results on to the AdListener. The show methods register this object with
 * SharedMethodVideo, launch a full-screen video activity with the package name and URL as extras,
 * and clear isAdLoaded, so loadAd must run again before the next show. Events from that activity
 * come back through setSharedData, and release frees the current loader and drops the listener,
 * config and context.
 */
package com.brarelix.house.ads.HouseAds;

import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.brarelix.house.ads.Analistic.Stuff;
import com.brarelix.house.ads.Analistic.YandexAnalistic;
import com.brarelix.house.ads.helper.PrefsAdmob;
import com.brarelix.house.ads.listener.AdListener;
import com.brarelix.house.ads.listener.SharedHouseInterCallback;
import com.brarelix.house.ads.model.VideoCustom;

import timber.log.Timber;

public class HouseAdsVideo implements SharedHouseInterCallback, VideoLoader.Listener {

    /**
     * Used to read preferences and to start activities; transitions are overridden only when it is
     * an AppCompatActivity. release sets it to null.
     */
    private Context mContext;
    private boolean isAdLoaded = false;
    private boolean isAdLoading = false;
    private AdListener mAdListener = null;

    private VideoCustom videoCustom = null;
    /**
     * A value of 2 selects the landscape URL and activity, and any other value selects portrait.
     * It starts at 1 and is overwritten by the stored preference on each load, then by the config
     * value when that is below 3.
     */
    private int orientation = 1;
    private String packageName;

    public HouseAdsVideo(Context context) {
        this.mContext = context;
        this.mAdListener = null;
        this.isAdLoaded = false;
    }

    public void setAdListener(AdListener listener) {
        this.mAdListener = listener;
    }

    @Override
    public void onVideoError(VideoLoader videoLoader, int errorCode) {
        Timber.d("Video Loader Error");
        if (mAdListener != null)
            mAdListener.onAdLoadFailed("failed");
    }

    @Override
    public void onVideoPrepared(final VideoLoader videoLoader) {
        Timber.d("Video Loader Prepared");
        // The flag is set before the listener is notified, so a show() called from inside
        // onAdLoaded passes its guard and launches.
        this.isAdLoaded = true;
        if (mAdListener != null)
            mAdListener.onAdLoaded();
    }

    @Override
    public void onVideoTimedOut(final VideoLoader videoLoader) {
        Timber.d("Video Loader Time Out");
        if (mAdListener != null)
            mAdListener.onAdLoadFailed("Time Out");
    }

    public void loadAd(){
        orientation = PrefsAdmob.getIntPref(mContext,"OrientationMyApp");
        this.isAdLoaded = false;
        // When no config is available nothing starts, so no listener callback fires and isAdLoaded
        // stays false.
        videoCustom = InitCustomAds.getVideoCustom();
        if (videoCustom!=null) {
            Timber.i("SetUp jalan");
            setUp();
        }
    }

    public boolean isAdLoaded() {
        return this.isAdLoaded;
    }

    private void setUp() {

        packageName = videoCustom.getCom() ;

        // The config overrides the stored preference only when below 3. For example, stored 1 with
        // config 2 gives landscape, while config 3 keeps the stored 1 and gives portrait.
        if (videoCustom.getOrientation()<3)
        orientation = videoCustom.getOrientation();

        // The loader is tracked as a static current instance, so the previous one is released
        // first and its callbacks are not mixed with the new load's.
        if (VideoLoader.getCurrentInstance()!=null)
            VideoLoader.getCurrentInstance().release();

        if (orientation == 2) {
            // A null or empty URL starts no loader, so the ad never loads and the listener hears
            // nothing.
            if (videoCustom.getVideoL() != null && !videoCustom.getVideoL().equals("")) {
                VideoLoader videoLoader = new VideoLoader(20000 ,videoCustom.getVideoL());
                videoLoader.setListener(this);
                videoLoader.start();
            }
        }else {
            if (videoCustom.getVideoP() != null && !videoCustom.getVideoP().equals("")) {
                VideoLoader videoLoader = new VideoLoader(20000 ,videoCustom.getVideoP());
                videoLoader.setListener(this);
                videoLoader.start();
            }
        }
    }



    public void show() {
        Timber.d("House Ads Inter Show");
        // Since each launch clears the flag, a second call without a new load returns silently.
        if (!this.isAdLoaded) return;
        Timber.d("House Ads Video Show"+orientation);

        if (orientation == 2){
            // This object is registered before the activity starts so that the activity's ON_SHOW
            // and ON_CLOSE reports reach setSharedData on this instance.
            SharedMethodVideo.getInstance().setContext(this);
            Intent intent = new Intent(mContext, VideoActivityLandscape.class);
            intent.putExtra("Extra1", packageName);
            intent.putExtra("Extra2",videoCustom.getVideoL());
            // REORDER_TO_FRONT brings an existing instance of the activity forward instead of
            // stacking a new one. The (0,0) transition that follows removes the launch animation.
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            mContext.startActivity(intent);
            if (mContext instanceof AppCompatActivity)
                ((AppCompatActivity) mContext).overridePendingTransition(0,0);
            this.isAdLoaded = false;
        } else {
            SharedMethodVideo.getInstance().setContext(this);
            Intent intent = new Intent(mContext, VideoActivityPotrait.class);
            intent.putExtra("Extra1", packageName);
            intent.putExtra("Extra2",videoCustom.getVideoP());
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            mContext.startActivity(intent);
            if (mContext instanceof AppCompatActivity)
                ((AppCompatActivity) mContext).overridePendingTransition(0,0);
            this.isAdLoaded = false;
        }

    }

    public void showReward() {
        Timber.d("House Ads Reward Show");
        if (!this.isAdLoaded) return;
        Timber.d("House Ads Video Show"+orientation);

        // Both branches start the same VideoRewardActivity; orientation only decides which URL
        // goes into Extra2.
        if (orientation == 2){
            SharedMethodVideo.getInstance().setContext(this);
            Intent intent = new Intent(mContext, VideoRewardActivity.class);
            intent.putExtra("Extra1", packageName);
            intent.putExtra("Extra2",videoCustom.getVideoL());
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            mContext.startActivity(intent);
            if (mContext instanceof AppCompatActivity)
                ((AppCompatActivity) mContext).overridePendingTransition(0,0);
            this.isAdLoaded = false;
        } else {
            SharedMethodVideo.getInstance().setContext(this);
            Intent intent = new Intent(mContext, VideoRewardActivity.class);
            intent.putExtra("Extra1", packageName);
            intent.putExtra("Extra2",videoCustom.getVideoP());
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            mContext.startActivity(intent);
            if (mContext instanceof AppCompatActivity)
                ((AppCompatActivity) mContext).overridePendingTransition(0,0);
            this.isAdLoaded = false;
        }

    }


    /**
     * This overload uses the caller's animations and sets no launch flags. Like show(), one load
     * launches once.
     */
    public void show(int enterAnim, int exitAnim) {
        if (!this.isAdLoaded) return;

        if (orientation == 2){
            SharedMethodVideo.getInstance().setContext(this);
            Intent intent = new Intent(mContext, VideoActivityLandscape.class);
            intent.putExtra("Extra1", packageName);
            intent.putExtra("Extra2",videoCustom.getVideoL());
            mContext.startActivity(intent);
            if (mContext instanceof AppCompatActivity)
                ((AppCompatActivity) mContext).overridePendingTransition(enterAnim, exitAnim);
        } else {
            SharedMethodVideo.getInstance().setContext(this);
            Intent intent = new Intent(mContext, VideoActivityPotrait.class);
            intent.putExtra("Extra1", packageName);
            intent.putExtra("Extra2",videoCustom.getVideoP());
            mContext.startActivity(intent);
            if (mContext instanceof AppCompatActivity)
                ((AppCompatActivity) mContext).overridePendingTransition(enterAnim, exitAnim);
        }
        this.isAdLoaded = false;
    }

    @Override
    public void setSharedData(String data) {
        // Only the strings ON_SHOW and ON_CLOSE have effects; any other value is just logged.
        if (data == null) return;
        Timber.d(data);

        if (data.equals("ON_SHOW")) {
            // The analytics event is labelled "Inter" even when the reward activity sent it.
            // Clearing isAdLoaded here also covers a launch whose show path did not clear it.
            YandexAnalistic.SendEvent(Stuff.HouseAds,"Inter","show");
            this.isAdLoaded = false;
            if (mAdListener != null)
                mAdListener.onAdShown();
        }

        if (data.equals("ON_CLOSE")) {
            YandexAnalistic.SendEvent(Stuff.HouseAds,"Inter","close");
            if (mAdListener != null)
                mAdListener.onAdClosed();
        }
    }

    public void release() {
        // This releases whichever loader is current, even one another instance started. After
        // release, loadAd and show need a new HouseAdsVideo because the context is gone.
        if (VideoLoader.getCurrentInstance()!=null)
            VideoLoader.getCurrentInstance().release();
        mAdListener = null;
        videoCustom = null;
        mContext = null;
    }


}
