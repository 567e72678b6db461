/*
 * Tests AndroidLauncher under Robolectric against the house-ads test server: each test builds and
 * starts the activity, waits until two house banners are known, then makes one platform call or
 * walks the lifecycle. The calls are the ones the game makes: ads, interstitials, store links, the
 * rate prompt and the music search. Work these calls queue on the main thread is run by idling the
 * main looper before each check. The checks look at views, at intents recorded by the shadow
 * activity, at the latest dialog and at the song list. Song search reads MediaStoreStandIn,
 * registered as the media store provider.
 */
package com.dalvivo.kendangjarananandroid;

import static com.brarelix.house.ads.HouseAdsTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.brarelix.house.R;
import com.brarelix.house.ads.HouseAds.InitCustomAds;
import com.brarelix.house.ads.HouseAds.InterstitialActivityPotrait;
import com.brarelix.house.ads.HouseAds.VideoActivityPotrait;
import com.brarelix.house.ads.HouseAdsTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The Android start and the calls the game makes to it (IActivityRequestHandler), against the
 * house-ads stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class AndroidLauncherTest {
    /**
     * Kept so the lifecycle test can pause, resume, stop and destroy the same activity that
     * setup() started.
     */
    private ActivityController<AndroidLauncher> controller;
    private AndroidLauncher launcher;

    @Before
    public void launch() {
        // Started before the activity is built so the house-app request made at launch has a
        // server to answer it.
        HouseAdsTestSupport.server();
        // setup() runs create, start, resume and makes the activity visible, so the layout and
        // banner container exist when the test begins.
        controller = Robolectric.buildActivity(AndroidLauncher.class).setup();
        launcher = controller.get();
        // the house apps arrive from the server after the start
        await(() -> InitCustomAds.getListHoustSizeBanner() == 2);
    }

    /**
     * Assumes the banner container is the last child added to launcher.layout; a view added after
     * it would be returned instead and the cast could fail.
     */
    private RelativeLayout bannerContainer() {
        return (RelativeLayout) launcher.layout.getChildAt(launcher.layout.getChildCount() - 1);
    }

    @Test
    public void launchThenShowAdsShowsTheBannerTopRight() {
        RelativeLayout container = bannerContainer();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) container.getLayoutParams();
        // getRules() holds RelativeLayout.TRUE for each anchor-free rule that is set, so these two
        // checks pin the container to the top and right edges.
        assertEquals(RelativeLayout.TRUE, params.getRules()[RelativeLayout.ALIGN_PARENT_TOP]);
        assertEquals(RelativeLayout.TRUE, params.getRules()[RelativeLayout.ALIGN_PARENT_RIGHT]);

        launcher.showAds(true);
        // Runs whatever showAds queued on the main thread before the visibility and children are
        // read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, container.getVisibility());
        // AdMob, the first banner slot, answered no fill; the house banner took its place
        assertEquals(1, container.getChildCount());
        TextView title = container.findViewById(R.id.houseAds_title);
        // Either served title is accepted, since the test does not fix which house app fills the
        // slot; the message shows the actual title on failure.
        assertTrue(title.getText().toString(), title.getText().toString().equals("Gamelan Master") || title.getText().toString().equals("Angklung Fun"));

        launcher.showAds(false);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(View.GONE, container.getVisibility());
    }

    @Test
    public void showInterstitialOpensTheHouseInterstitialAndItsCloseReturns() {
        // The first call may come before an interstitial is ready, so the loop below re-asks and
        // idles for up to 15 s until the activity records a started intent.
        launcher.showInterstitial();
        Intent started = null;
        long end = System.currentTimeMillis() + 15000;
        while (started == null && System.currentTimeMillis() < end) {
            await(() -> true);
            launcher.showInterstitial();
            shadowOf(android.os.Looper.getMainLooper()).idle();
            started = shadowOf(launcher).getNextStartedActivity();
        }
        assertNotNull(started);
        String activity = started.getComponent().getClassName();
        // The house interstitial may open as the image activity or the video activity; both count.
        assertTrue(activity, activity.equals(InterstitialActivityPotrait.class.getName()) || activity.equals(VideoActivityPotrait.class.getName()));

        // Only the image interstitial is built from the recorded intent and closed; a click on its
        // close button must leave it finishing.
        if (activity.equals(InterstitialActivityPotrait.class.getName())) {
            InterstitialActivityPotrait ad = Robolectric.buildActivity(InterstitialActivityPotrait.class, started).setup().get();
            ad.findViewById(R.id.button_close).performClick();
            assertTrue(ad.isFinishing());
        }
        // a second one within the configured delay (30 s) is not shown
        while (shadowOf(launcher).getNextStartedActivity() != null) { }
        await(() -> true);
        launcher.showInterstitial();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(null, shadowOf(launcher).getNextStartedActivity());
    }

    @Test
    public void showAdsUrlApkOpensTheStoreOrTheWebPage() {
        launcher.showAdsUrlApk("com.dalvivo.gamelan");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Package-manager checks are off at first, so the store intent is recorded as started even
        // with nothing to resolve it.
        assertEquals("market://details?id=com.dalvivo.gamelan", shadowOf(launcher).getNextStartedActivity().getDataString());

        // no store app: the web page, when a browser can take it
        Application app = RuntimeEnvironment.getApplication();
        // From here an intent that no activity resolves fails to start, so the store intent fails
        // and only the browser entry registered below lets the web address through.
        shadowOf(app).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.dalvivo.gamelan"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        // Only this web intent gets an activity to resolve to; the launcher's fallback must build
        // an equal intent for it to start.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, browser);
        launcher.showAdsUrlApk("com.dalvivo.gamelan");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(web.getDataString(), shadowOf(launcher).getNextStartedActivity().getDataString());
    }

    @Test
    public void showRateAppAsksForARatingWhenStartupAllowsADialog() {
        // InitServer's start-up would have set this
        com.brarelix.house.ads.helper.PrefsAdmob.saveBooleanPref(launcher, com.brarelix.house.ads.Constant.Constant_Pref.ONLY_ONE_DIALOG_SHOW, true);
        launcher.showRateApp();
        // Idles over two seconds of clock, so a rating prompt posted with a delay up to that long
        // has been shown.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        // getLatestDialog returns the last dialog shown; the ratingBar view marks it as the rating
        // prompt.
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertNotNull(dialog.findViewById(R.id.ratingBar));
    }

    @Test
    public void searchMusicListsTheDeviceSongsOnceStorageIsAllowed() {
        // The launcher's media query now reaches MediaStoreStandIn and gets its two rows.
        Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
        // With storage granted, no permission screen opens and the search goes straight to the
        // query.
        shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        launcher.searchMusic();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // One map per cursor row, in cursor order, so entry 0 carries the first row's title and
        // path.
        assertEquals(2, launcher.bypassCommand.songsList.size());
        assertEquals("Lir Ilir", launcher.bypassCommand.songsList.get(0).get("songTitle"));
        assertEquals("/sdcard/Music/lir_ilir.ogg", launcher.bypassCommand.songsList.get(0).get("songPath"));
    }

    @Test
    public void searchMusicAsksForStorageFirst() {
        // No permission is granted here, so the permissions library's activity starts instead and
        // songsList stays null because no query ran.
        launcher.searchMusic();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent request = shadowOf(launcher).getNextStartedActivity();
        assertEquals("com.nabinbhandari.android.permissions.PermissionsActivity", request.getComponent().getClassName());
        assertEquals(null, launcher.bypassCommand.songsList);
    }

    @Test
    public void pauseResumeAndDestroyReachTheAds() {
        // a slot order with the house banner
        com.brarelix.house.ads.Constant.Constant_Pref.PosAdsBanner = new String[]{com.brarelix.house.ads.Constant.Constant_Pref.HOUSEADS};
        launcher.showAds(true);
        await(() -> bannerContainer().getChildCount() == 1);
        // Goes through a second pause and on to destroy; by the end the banner view must be gone
        // from its container.
        controller.pause().resume().pause().stop().destroy();
        assertEquals(0, bannerContainer().getChildCount());
    }

    /** The device's media store, with two songs. */
    public static class MediaStoreStandIn extends ContentProvider {
        @Override public boolean onCreate() { return true; }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Columns come from the caller's projection; addRow throws unless it has exactly four
            // columns, one per value in each row below.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{1, "Didi Kempot", "Lir Ilir", "/sdcard/Music/lir_ilir.ogg"});
            cursor.addRow(new Object[]{2, "Waljinah", "Walang Kekek", "/sdcard/Music/walang_kekek.ogg"});
            return cursor;
        }

        /**
         * Only query is served; the URI, selection and sort order are ignored, and the other
         * operations return null or 0.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }
}
