/*
 * Drives the house-ads library the way an app does, under Robolectric, against the local server
 * that HouseAdsTestSupport starts. Most tests begin with loadServerData, which starts InitBuild's
 * server request and idles the main looper until the ad list, the update package and two house
 * banners are stored. Assertions then read SharedPreferences through PrefsAdmob, the latest shown
 * dialog or toast, and the next activity start recorded by the shadow activity. Some tests
 * overwrite the static Constant_Pref.PosAds* arrays, and the order in each array is the order in
 * which the banner or interstitial walk tries networks.
 */
package com.brarelix.house.ads;

import static com.brarelix.house.ads.HouseAdsTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.brarelix.house.R;
import com.brarelix.house.ads.Constant.Constant_Pref;
import com.brarelix.house.ads.HouseAds.HouseAdsBanner;
import com.brarelix.house.ads.HouseAds.HouseAdsInterstitial;
import com.brarelix.house.ads.HouseAds.HouseAdsMoreGameDialog;
import com.brarelix.house.ads.HouseAds.HouseAdsVideo;
import com.brarelix.house.ads.HouseAds.InitCustomAds;
import com.brarelix.house.ads.HouseAds.InterstitialActivityPotrait;
import com.brarelix.house.ads.HouseAds.VideoActivityPotrait;
import com.brarelix.house.ads.HouseAds.VideoRewardActivity;
import com.brarelix.house.ads.helper.MCrypt;
import com.brarelix.house.ads.helper.PrefsAdmob;
import com.brarelix.house.ads.listener.AdListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The house-ads library as an app calls it, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class HouseAdsTest {
    private Application app;
    private AppCompatActivity activity;

    @Before
    public void setUp() {
        // Called before anything else so the shared server exists and Picasso, the two shared ad
        // contexts and the media-player shadow are reset before library code runs.
        HouseAdsTestSupport.server();
        app = RuntimeEnvironment.getApplication();
        // setup() takes the activity through create, start and resume, so it can host dialogs and
        // record the activities it starts.
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    /**
     * await checks all three conditions together, so this returns only after the ad list, the
     * update package and exactly two house banners are in place, or fails at await's 15 second
     * timeout. The InitBuild is returned so callers can reuse it for dialogs.
     */
    private InitBuild loadServerData() {
        InitBuild initBuild = new InitBuild(activity);
        initBuild.loadRequestDataServer();
        await(() -> PrefsAdmob.getStringPref(app, Constant_Pref.DATAJSON_LISTADS) != null && PrefsAdmob.getStringPref(app, Constant_Pref.COM_APP_UPDATE) != null
                && InitCustomAds.getListHoustSizeBanner() == 2);
        return initBuild;
    }

    /**
     * idleFor moves the main looper's clock forward and runs the tasks posted for that window; the
     * dialog tests look for their dialog only after two seconds of this.
     */
    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void configComesFromTheBundleThenFromTheServer() {
        // The constructor alone stores the bundled config, with no network call, which the asserts
        // below read straight away.
        new InitBuild(activity);
        assertEquals("1", PrefsAdmob.getStringPref(app, Constant_Pref.ID_APP));
        assertEquals(30, PrefsAdmob.getIntPref(app, Constant_Pref.DELAY_ADS));
        assertEquals(Constant_Pref.BANNER_ADMOB, Constant_Pref.PosAdsBanner[0]);
        // the house entry (banner, reward and interstitial) fills the second slot of each
        assertEquals(Constant_Pref.HOUSEADS, Constant_Pref.PosAdsBanner[1]);
        assertEquals(Constant_Pref.HOUSEADS, Constant_Pref.PosAdsVideo[1]);
        assertEquals(Constant_Pref.HOUSEADS, Constant_Pref.PosAdsInter[1]);
        // This is the bundled AdMob banner unit; after the server load the same key holds a
        // different unit.
        assertTrue(PrefsAdmob.getStringPref(app, Constant_Pref.BANNER_ADMOB).contains("0000000000/0000000000"));

        loadServerData();
        // DataApp: the server's ad modules replaced the bundled ones
        assertTrue(PrefsAdmob.getStringPref(app, Constant_Pref.BANNER_ADMOB).contains("0000000000/1111111111"));
        // The stored orders are compared as whole strings, so any change the server makes to an
        // entry or its position fails these checks.
        assertEquals("zzaacg|zzaah|null|null|null|null", PrefsAdmob.getStringPref(app, "ixx432"));
        assertEquals("null|zzaah|null|null|null|null", PrefsAdmob.getStringPref(app, "ixx434"));
        // DataBadai
        assertTrue(PrefsAdmob.getBooleanPref(app, Constant_Pref.APP_UPDATE));
        assertEquals("com.dalvivo.kendangjaranan2", PrefsAdmob.getStringPref(app, Constant_Pref.COM_APP_UPDATE));
        // ListAds2: the house apps other than this one
        assertEquals(2, InitCustomAds.getListHoustSizeInter());
        // The interstitial and video house lists have different sizes, so each format's list is
        // built separately from the same feed.
        assertEquals(1, InitCustomAds.getListHoustSizeVideo());
    }

    @Test
    public void theFirstLoadIsReportedOnce() {
        // as after a debug start that skipped the bundled config
        PrefsAdmob.saveBooleanPref(app, Constant_Pref.INIT_CONFIG_LOCAL, true);
        InitBuild initBuild = new InitBuild(activity);
        AtomicInteger loads = new AtomicInteger();
        // The success callback only increments a counter, so the count shows how often the
        // callback fired.
        initBuild.setmOnSuksesLoadData(loads::incrementAndGet);
        initBuild.loadRequestDataServer();
        await(() -> loads.get() == 1 && PrefsAdmob.getStringPref(app, Constant_Pref.DATAJSON_LISTADS) != null);
        // Clearing the stored list lets the next wait detect when the second load has finished,
        // and the count must still be 1 then.
        PrefsAdmob.saveStringPref(app, Constant_Pref.DATAJSON_LISTADS, null);
        initBuild.loadRequestDataServer();
        await(() -> PrefsAdmob.getStringPref(app, Constant_Pref.DATAJSON_LISTADS) != null);
        assertEquals(1, loads.get());
    }

    @Test
    public void antiBadaiDialogShowsOnceWhenTheServerDeactivatedTheApp() {
        InitBuild initBuild = loadServerData();
        // The flag is set only before the first call, so the second checkAppAntiBadai runs without
        // it; the latest dialog staying the same object shows no second dialog appeared.
        PrefsAdmob.saveBooleanPref(app, Constant_Pref.ONLY_ONE_DIALOG_SHOW, true);
        initBuild.checkAppAntiBadai(activity, null);
        idle(2);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The text is matched exactly, including the "\r\n" line break.
        assertEquals("This app/game has been deactivate\r\nPlease install the new version.",
                ((TextView) dialog.findViewById(R.id.tvContent)).getText().toString());
        assertNotNull(dialog.findViewById(R.id.btnUpdate));

        dialog.dismiss();
        initBuild.checkAppAntiBadai(activity, null);
        idle(2);
        assertEquals(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void rateUsHighOpensTheStoreAndNeverAsksAgainLowThanks() {
        InitBuild initBuild = new InitBuild(activity);
        PrefsAdmob.saveBooleanPref(app, Constant_Pref.ONLY_ONE_DIALOG_SHOW, true);
        // The launcher icon comes from the host app's R class and is passed in as the dialog's
        // image.
        initBuild.showRateUsDialogOnGame(activity, com.dalvivo.kendangjarananandroid.R.mipmap.ic_launcher);
        idle(2);
        ((RatingBar) ShadowDialog.getLatestDialog().findViewById(R.id.ratingBar)).setRating(2);
        // A two-star rating answers with a thank-you toast and leaves IS_FIVE_START false.
        assertEquals("Thanks for your rating", ShadowToast.getTextOfLatestToast());
        assertFalse(PrefsAdmob.getBooleanPref(app, Constant_Pref.IS_FIVE_START));

        PrefsAdmob.saveBooleanPref(app, Constant_Pref.ONLY_ONE_DIALOG_SHOW, true);
        initBuild.showRateUsDialog(activity, com.dalvivo.kendangjarananandroid.R.mipmap.ic_launcher);
        idle(2);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((RatingBar) dialog.findViewById(R.id.ratingBar)).setRating(5);
        assertEquals("market://details?id=com.dalvivo.kendangjarananandroid", shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(PrefsAdmob.getBooleanPref(app, Constant_Pref.IS_FIVE_START));
        assertFalse(dialog.isShowing());

        PrefsAdmob.saveBooleanPref(app, Constant_Pref.ONLY_ONE_DIALOG_SHOW, true);
        initBuild.showRateUsDialogOnGame(activity, com.dalvivo.kendangjarananandroid.R.mipmap.ic_launcher);
        idle(2);
        // After a five-star rating, no new dialog appears even with the flag set again, so the
        // dialog seen is still the earlier one.
        assertEquals(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void bannerWalkPassesOverNetworksThatDoNotFillToTheHouseBanner() throws Exception {
        loadServerData();
        // The StartApp module is stored as JSON and the Facebook unit as a plain id, so both slots
        // have config to try before the house entry.
        PrefsAdmob.saveStringPref(app, Constant_Pref.BANNER_STARTAPP, "{\"isLoc\":false,\"isKW\":true,\"keyWord\":\"drum\"}");
        PrefsAdmob.saveStringPref(app, Constant_Pref.BANNER_FB, "fb-unit");
        // The walk tries the "null" entry, then StartApp, then Facebook, then the house banner;
        // none of the first three fills here, so the house banner ends up in the container.
        Constant_Pref.PosAdsBanner = new String[]{"null", Constant_Pref.BANNER_STARTAPP, Constant_Pref.BANNER_FB, Constant_Pref.HOUSEADS};
        RelativeLayout container = new RelativeLayout(activity);
        IklanClass iklan = new IklanClass(activity, activity);
        iklan.createBannerUnitCustomAds(container, 320, 50);
        await(() -> container.findViewById(R.id.houseAds_title) != null);
        // A single child shows the container holds only the house banner view, with no leftover
        // views from the networks tried earlier.
        assertEquals(1, container.getChildCount());
        assertFalse(((TextView) container.findViewById(R.id.houseAds_title)).getText().toString().isEmpty());
        // the house banner counts as loaded, even with garbage collections during its image loads
        java.lang.reflect.Field loaded = IklanClass.class.getDeclaredField("bannerLoaded");
        loaded.setAccessible(true);
        await(() -> {
            // Running a collection on every poll checks that the loaded flag is still set while
            // Picasso's image requests are pending.
            System.gc();
            try {
                return loaded.getBoolean(iklan);
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });

        // with no house apps the walk ends with nothing shown
        Constant_Pref.PosAdsBanner = new String[]{Constant_Pref.BANNER_FB};
        // The container is checked straight after the call with no wait, so the failed walk has
        // emptied it before returning.
        iklan.createBannerUnitCustomAds(container, 320, 50);
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void houseBannerReleasedBeforeItsImageFailsReportsNothing() throws Exception {
        // The icon points at a path on the local server named missing, so the image request is
        // expected to fail.
        String icon = HouseAdsTestSupport.server().baseUrl() + "V3_MonApp/api/img/missing.png";
        String feed = "[{\"paket\":\"com.dalvivo.gamelan\",\"title\":\"Gamelan Master\",\"id\":\"2\",\"deskripsi\":\"Gamelan\","
                + "\"icon\":\"" + icon + "\",\"img_lands\":\"\",\"img_potr\":\"\",\"url_v_l\":\"\",\"url_v_p\":\"\"}]";
        // The feed is stored the way setModelList reads it, encrypted with MCrypt, hex-encoded,
        // and wrapped in a result/data object.
        PrefsAdmob.saveStringPref(app, Constant_Pref.DATAJSON_LISTADS, "{\"result\":\"ok\",\"data\":\"" + MCrypt.bytesToHex(new MCrypt().encrypt(feed)) + "\"}");
        InitCustomAds.setModelList(app);
        // the app's banner view has a header image of its own
        RelativeLayout holder = new RelativeLayout(activity);
        ImageView header = new ImageView(activity);
        // The view supplied to the banner has its own header image, so the banner has a view to
        // load that header into.
        header.setId(R.id.houseAds_header_image);
        holder.addView(header);
        HouseAdsBanner banner = new HouseAdsBanner(activity);
        banner.setBannerView(holder);
        banner.loadAds();
        // Release comes right after loadAds, before the image request can answer.
        banner.release();
        // This waits two seconds of wall time while the looper idles, which leaves time for the
        // failed image request to report back.
        long end = System.currentTimeMillis() + 2000;
        await(() -> System.currentTimeMillis() > end);
        // The released banner must not mark itself as loaded when its image request ends.
        assertFalse(banner.isAdLoaded());
    }

    @Test
    public void houseInterstitialShowsFromItsLoadedCallback() {
        loadServerData();
        HouseAdsInterstitial inter = new HouseAdsInterstitial(activity);
        inter.setAdListener(new AdListener() {
            // show() is called from inside onAdLoaded, so this checks that showing works from
            // within the load callback.
            @Override public void onAdLoaded() { inter.show(); }
            @Override public void onAdShown() { }
            @Override public void onAdClosed() { }
            @Override public void onApplicationLeft() { }
            @Override public void onAdLoadFailed(String cause) { }
        });
        inter.loadAd();
        // peek leaves the recorded start in place, so getNextStartedActivity on the next line
        // still returns it.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertTrue(shadowOf(activity).getNextStartedActivity().getComponent().getClassName().startsWith("com.brarelix.house.ads.HouseAds.InterstitialActivity"));
    }

    @Test
    public void interstitialWalkShowsTheHouseInterstitialNoSoonerThanTheDelay() {
        loadServerData();
        PrefsAdmob.saveStringPref(app, Constant_Pref.INTER_FB, "fb-unit");
        PrefsAdmob.saveStringPref(app, Constant_Pref.INTER_ADMOB, "{\"UnitID\":\"ca-app-pub-1/2\"}");
        // The walk tries Facebook, then AdMob, then the house interstitial.
        Constant_Pref.PosAdsInter = new String[]{Constant_Pref.INTER_FB, Constant_Pref.INTER_ADMOB, Constant_Pref.HOUSEADS};
        IklanClass iklan = new IklanClass(activity, activity);
        iklan.createInterstitialUnitAds();
        // The networks before the house entry don't fill, so the activity that starts is a
        // house-ads screen.
        Intent shown = showUntilStarted(iklan);
        assertTrue(shown.getComponent().getClassName(), shown.getComponent().getClassName().startsWith("com.brarelix.house.ads.HouseAds."));

        // closing reloads it, but the next show waits for the 30 s delay
        closeAll(shown);
        iklan.createInterstitialUnitAds();
        idle(1);
        // A condition that is always true makes await idle the looper for 50 ms once and then
        // return.
        await(() -> true);
        iklan.showInterstitial();
        // DELAY_ADS is 30 from the bundled config, so a show about a second after the last one
        // starts nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // With a delay of 0 the next show goes ahead as soon as an ad is ready.
        PrefsAdmob.saveIntPref(app, Constant_Pref.DELAY_ADS, 0);
        assertNotNull(showUntilStarted(iklan));
    }

    /**
     * Calls showInterstitial on every poll until an activity start is recorded. The one-element
     * array holds the intent because the lambda can only capture effectively final locals.
     */
    private Intent showUntilStarted(IklanClass iklan) {
        Intent[] started = new Intent[1];
        await(() -> {
            iklan.showInterstitial();
            started[0] = shadowOf(activity).getNextStartedActivity();
            return started[0] != null;
        });
        return started[0];
    }

    private void closeAll(Intent first) {
        // Each getNextStartedActivity call takes one recorded start off the list, so the loop ends
        // with none left. Only portrait interstitials are built and closed; other starts are
        // simply dropped.
        for (Intent intent = first; intent != null; intent = shadowOf(activity).getNextStartedActivity()) {
            if (intent.getComponent().getClassName().equals(InterstitialActivityPotrait.class.getName())) {
                Robolectric.buildActivity(InterstitialActivityPotrait.class, intent).setup().get()
                        .findViewById(R.id.button_close).performClick();
            }
        }
    }

    @Test
    public void houseVideoAndRewardVideoPlayAndClose() {
        loadServerData();
        HouseAdsVideo video = new HouseAdsVideo(activity);
        AtomicInteger events = new AtomicInteger();
        video.setAdListener(new AdListener() {
            // The weights are 1, 10, 100 and 1000, so the sum shows how often each callback fired:
            // 111 means one load, one show, one close and no load failure.
            @Override public void onAdLoaded() { events.addAndGet(1); }
            @Override public void onAdShown() { events.addAndGet(10); }
            @Override public void onAdClosed() { events.addAndGet(100); }
            @Override public void onApplicationLeft() { }
            @Override public void onAdLoadFailed(String cause) { events.addAndGet(1000); }
        });
        video.loadAd();
        await(video::isAdLoaded);
        video.show();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoActivityPotrait.class.getName(), intent.getComponent().getClassName());
        // The intent carries the video URL from the local server in Extra2.
        assertTrue(intent.getStringExtra("Extra2").endsWith("/V3_MonApp/api/img/video.mp4"));
        // The support code makes the media player report one second of media for any source, so
        // the player can start without a real video.
        VideoActivityPotrait player = Robolectric.buildActivity(VideoActivityPotrait.class, intent).setup().get();
        player.findViewById(R.id.button_close).performClick();
        assertTrue(player.isFinishing());
        assertEquals(111, events.get());

        // After the close, the ad has to load again before showReward has anything to show.
        video.loadAd();
        await(video::isAdLoaded);
        video.showReward();
        assertEquals(VideoRewardActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void moreGamesDialogListsTheHouseApps() {
        loadServerData();
        new HouseAdsMoreGameDialog(activity).showAd();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.holder_item).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.holder_item2).getVisibility());
        // The feed has two house apps here, so two items are shown and the third holder stays
        // hidden.
        assertEquals(View.GONE, dialog.findViewById(R.id.holder_item3).getVisibility());
        String titles = ((TextView) dialog.findViewById(R.id.houseAds_title)).getText() + "," + ((TextView) dialog.findViewById(R.id.houseAds_title2)).getText();
        assertTrue(titles, titles.contains("Gamelan Master") && titles.contains("Angklung Fun"));

        // The first item's call-to-action opens that app's store page.
        dialog.findViewById(R.id.houseAds_cta).performClick();
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().startsWith("market://details?id=com.dalvivo."));
    }
}
