/*
 * Android activity that hosts the libGDX game view with a banner container layered over its
 * top-right corner, and serves the game's requests for ads, a rating prompt, store links and a
 * device music list. onCreate builds the layout, hands the game this activity as its request
 * handler along with a shared BypassCommand, and registers a callback that adds another banner
 * once InitBuild's data load succeeds. Each request method posts its work to the UI thread. The
 * music scan writes its result into BypassCommand.songsList after storage permissions are granted,
 * so the game reads songs from that shared object.
 */
package com.dalvivo.kendangjarananandroid;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.dalvivo.kendangjarananandroid.newclass.BypassCommand;
import com.dalvivo.kendangjarananandroid.newclass.IActivityRequestHandler;
import com.brarelix.house.ads.IklanClass;
import com.brarelix.house.ads.InitBuild;
import com.nabinbhandari.android.permissions.PermissionHandler;
import com.nabinbhandari.android.permissions.Permissions;

import java.util.ArrayList;
import java.util.HashMap;

public class AndroidLauncher extends AndroidApplication implements IActivityRequestHandler {

    private static final String TAG = "AndroidLauncher";
    /**
     * Shared with the game in onCreate; searchMusic stores the scanned song list in it for the
     * game to read.
     */
    BypassCommand bypassCommand = new BypassCommand();
    protected IklanClass iklanClass;

    private InitBuild initBuild;
    RelativeLayout layout;
    private final int HIDE_ADS = 0;
    private final int SHOW_ADS = 1;

    /**
     * Reused on every scan: getPlayList clears and refills this same list and returns it, so
     * anyone holding an earlier result sees it change.
     */
    ArrayList<HashMap<String, String>> songsList = new ArrayList<>();

    /**
     * Queries the device's music entries sorted by title, maps each row to songTitle, songArtist
     * and songPath keys, and stops at 150 entries. A null cursor or zero rows returns the emptied
     * list.
     */
    public ArrayList<HashMap<String,String>> getPlayList(){
        songsList.clear();
        // Keeps only rows whose IS_MUSIC flag is non-zero.
        String where = MediaStore.Audio.Media.IS_MUSIC + " != 0";
        String[] proj = {
                MediaStore.Audio.Media._ID,
                MediaStore.Audio.Media.ARTIST,
                MediaStore.Audio.Media.TITLE,
                MediaStore.Audio.Media.DATA
        };
        Cursor c = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, proj, where, null, MediaStore.Audio.Media.TITLE + " ASC");
        int i = 0, maxSong = 150; //limit song to show
        if(c != null){
            if(c.getCount() > 0){
                while (c.moveToNext()) {
                    HashMap<String, String> songMap = new HashMap<String, String>();
                    // Column indexes follow the order of proj: 1 is the artist, 2 the title, 3 the
                    // file path.
                    songMap.put("songTitle", c.getString(2));
                    songMap.put("songArtist", c.getString(1));
                    songMap.put("songPath", c.getString(3));
                    songsList.add(songMap);

                    // Pre-increment counts the row just added, so the loop breaks right after the
                    // 150th song.
                    if(++i >= maxSong)
                        break;
                }
            }
            // Reached for an empty cursor too; only a null cursor skips the close.
            c.close();
        }
        return songsList;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both helpers are created first because the layout code and the callbacks below use them.
        initBuild = new InitBuild(this);
        iklanClass = new IklanClass(this,this);

        initBuild.loadRequestDataServer();
        iklanClass.createInterstitialUnitAds();

        layout = new RelativeLayout(this);
        AndroidApplicationConfiguration cfg = new AndroidApplicationConfiguration();
        cfg.useWakelock = true;
        cfg.useAccelerometer = false;
        cfg.useCompass = false;
        MyGamaMain game = new MyGamaMain();
        // The handler and shared command are set before initializeForView, since the game's create
        // and LoadingScreen call back into this activity.
        game.bypassCommand = bypassCommand;
        game.myRequestHandler = this;
        View gameView = initializeForView(game,cfg);
        layout.addView(gameView);
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        int adsWidth = 50;
        int adsHeight = 14;
        // widthPixels / density is a float in dp; the banner gets 50% of the width and 14% of the
        // height. Example: 1080x1920 px at density 3 gives 360 * 50 / 100 = 180 and 640 * 14 / 100
        // = 89.6, floored to 89.
        int screenWidth = (int)Math.floor( dm.widthPixels / dm.density * adsWidth / 100 );
        int screenHeight = (int)Math.floor( dm.heightPixels / dm.density * adsHeight / 100 );

        RelativeLayout iklanBanner = new RelativeLayout(this);
        RelativeLayout.LayoutParams adsParam = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        adsParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        adsParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        // Added after the game view so the banner container draws above it, pinned to the
        // top-right corner.
        layout.addView(iklanBanner,adsParam);
        setContentView(layout);

        iklanClass.createBannerUnitCustomAds(iklanBanner, screenWidth, screenHeight);

        // Starts hidden; LoadingScreen turns it on with showAds(true) once assets finish loading.
        iklanClass.hideBanner();

        // On a successful data load the interstitial is created again and a fresh banner
        // container, sized the same way, is added to the layout; every success call adds one more
        // container.
        initBuild.setmOnSuksesLoadData(new InitBuild.onSuksesLoadData() {
            @Override
            public void onSukses() {
                iklanClass.createInterstitialUnitAds();
                DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
                int adsWidth = 50;
                int adsHeight = 14;
                int screenWidth = (int)Math.floor( dm.widthPixels / dm.density * adsWidth / 100 );
                int screenHeight = (int)Math.floor( dm.heightPixels / dm.density * adsHeight / 100 );

                RelativeLayout iklanBanner = new RelativeLayout(AndroidLauncher.this);
                RelativeLayout.LayoutParams adsParam = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
                adsParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                adsParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

                layout.addView(iklanBanner,adsParam);

                iklanClass.createBannerUnitCustomAds(iklanBanner, screenWidth, screenHeight);
            }
        });

        initBuild.checkAppAntiBadai(this,null);

    }

    @Override
    public void showRateApp() {
        // Game-side calls come from the libGDX render thread, so each request posts its work with
        // runOnUiThread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                initBuild.showRateUsDialog(AndroidLauncher.this, R.mipmap.ic_launcher);
            }
        });
    }

    @Override
    public void showAds(final boolean show) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if(show)iklanClass.showBanner();
                else iklanClass.hideBanner();

            }
        });
    }

    @Override
    public void showInterstitial() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.d("tesss","Show Inter");
                iklanClass.showInterstitial();
            }
        });
    }

    @Override
    public void showAdsUrlApk(final String comApk) {
        // A null package id is ignored.
        if(comApk != null){
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Tries the market scheme first; if no activity handles it, falls back to
                        // the web store URL and opens it only when some activity can resolve it,
                        // otherwise nothing happens.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + comApk));
                        startActivity(intent);
                    } catch (ActivityNotFoundException anfe) {
                        String url = "https://play.google.com/store/apps/details?id=" + comApk;
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        if (intent.resolveActivity(getPackageManager()) != null) {
                            startActivity(intent);
                        }
                    }
                }
            });
        }
    }

    @Override
    public void searchMusic() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The scan runs only after both storage permissions are granted; the previous list
                // is cleared before being replaced with the fresh result.
                Permissions.check(AndroidLauncher.this/*context*/, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, "Read and Write storage permissions are required.", new Permissions.Options().setSettingsDialogTitle("Warning!").setRationaleDialogTitle("Info"), new PermissionHandler() {
                    @Override
                    public void onGranted() {
                        if(bypassCommand.songsList != null)
                            bypassCommand.songsList.clear();
                        bypassCommand.songsList = getPlayList();
                    }
                });

            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Lifecycle events are forwarded to the ad helper after the activity's own handling.
        iklanClass.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        iklanClass.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        iklanClass.onDestroy();

    }
}
