/*
 * Plays a house video ad full screen on a SurfaceView, using the MediaPlayer held by the current
 * VideoLoader, and sends taps to the advertised link or store page. The HouseAdsVideo waiting in
 * SharedMethodVideo is taken once and, if it implements SharedHouseInterCallback, receives
 * "ON_SHOW" and "ON_CLOSE" reports. With no current VideoLoader the activity finishes right after
 * creation. Playback follows the surface: it starts when the surface appears and pauses when it
 * goes, and the player is released when the activity is destroyed.
 */
package com.brarelix.house.ads.HouseAds;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.brarelix.house.R;
import com.brarelix.house.ads.Analistic.Stuff;
import com.brarelix.house.ads.Analistic.YandexAnalistic;
import com.brarelix.house.ads.listener.SharedHouseInterCallback;

import timber.log.Timber;

public class VideoActivityLandscape  extends AppCompatActivity  {

    private SurfaceView surfaceView;
    private MediaPlayer mediaPlayer;
    private SharedHouseInterCallback sharedCallback;
    private String packageName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.house_video_potrait);

        // Taking and then freeing the slot gives this activity the callback and lets another video
        // register.
        if (SharedMethodVideo.getInstance().contextAssigned()) {
            if (SharedMethodVideo.getInstance().getContext() instanceof SharedHouseInterCallback) {
                sharedCallback = (SharedHouseInterCallback) SharedMethodVideo.getInstance().getContext();
            }
            SharedMethodVideo.getInstance().freeContext();
        }

        if (sharedCallback != null) {
            sharedCallback.setSharedData("ON_SHOW");
        }
        // Extra1 holds the click target: an http link or a package name.
        packageName = getIntent().getStringExtra("Extra1");
        getIntent().getStringExtra("Extra2");
        surfaceView = (SurfaceView)findViewById(R.id.surfaceView);

        ImageView img2 = (ImageView)findViewById(R.id.button_close);
        img2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sharedCallback != null) {
                    sharedCallback.setSharedData("ON_CLOSE");
                }
                finish();
            }
        });

        // Setup must come after the SurfaceView lookup, since the holder callback and the click
        // listener are attached to that view.
        InitMediaPlayer();

        // With no loaded video there is nothing to play, so the activity closes; in that case the
        // click listener was never attached.
        if (VideoLoader.getCurrentInstance() == null) {
            finish();
        }

    }

    private void InitMediaPlayer() {
        if (VideoLoader.getCurrentInstance() == null) {
            return;
        }

        // The player is taken from the current VideoLoader rather than created here; this activity
        // attaches a display, starts and pauses it, and finally releases it.
        mediaPlayer = VideoLoader.getCurrentInstance().getMediaPlayer();

        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder surfaceHolder) {
                // The display is set before start so frames render on this surface; start is
                // skipped if the player is already playing, e.g. when the surface is recreated.
                mediaPlayer.setDisplay(surfaceHolder);
                if (!mediaPlayer.isPlaying())
                    mediaPlayer.start();
            }

            @Override
            public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {

            }

            @Override
            public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
                Timber.e("Surface destroyed");
                // The display is detached as the surface goes, and playback is paused so it does
                // not run unseen; any error is reported rather than thrown.
                if (mediaPlayer != null) {
                    try {
                        mediaPlayer.setDisplay(null);
                        if (mediaPlayer.isPlaying())
                            mediaPlayer.pause();
                    } catch (Exception e) {
                        YandexAnalistic.SendError(Stuff.HouseAds,e);
                    }
                }
            }
        });


        surfaceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YandexAnalistic.SendEvent(Stuff.HouseAds,"VideoClick",packageName);
                if (packageName.startsWith("http")) {
                    Intent chrome = new Intent("android.intent.action.VIEW",
                            Uri.parse(packageName));
                    chrome.setPackage("com.android.chrome");
                    if (chrome.resolveActivity(getPackageManager()) != null) {
                        startActivity(chrome);
                    } else {
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse(packageName)));
                    }
                    // On every exit path here, ON_CLOSE is sent before finish.
                    if (sharedCallback != null) {
                        sharedCallback.setSharedData("ON_CLOSE");
                    }
                    finish();
                } else {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + packageName)));
                        if (sharedCallback != null) {
                            sharedCallback.setSharedData("ON_CLOSE");
                        }
                        finish();
                    } catch (ActivityNotFoundException anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("http://play.google.com/store/apps/details?id="
                                        + packageName)));
                        if (sharedCallback != null) {
                            sharedCallback.setSharedData("ON_CLOSE");
                        }
                        finish();
                    }
                }
            }
        });


    }

    @Override
    protected void onDestroy() {
        // Releasing frees the player taken from VideoLoader; setting the field to null makes the
        // null check in surfaceDestroyed skip it afterwards.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        sharedCallback = null;
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        if (sharedCallback != null) {
            sharedCallback.setSharedData("ON_CLOSE");
        }
        finish();
    }
}
