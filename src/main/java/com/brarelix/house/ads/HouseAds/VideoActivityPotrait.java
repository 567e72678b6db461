/*
 * Plays an already-prepared house video ad full screen in portrait and turns a tap on it into a
 * visit to the advertised web page or store listing. The MediaPlayer comes from whichever
 * VideoLoader was created last, so that loader must exist before this activity starts; if none
 * exists, the activity finishes at once without playing. A callback handed over through the
 * SharedMethodVideo singleton is told ON_SHOW on creation and ON_CLOSE when the user closes,
 * presses back or taps through. Playback begins only once the surface exists, and it pauses when
 * the surface is destroyed.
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

public class VideoActivityPotrait extends AppCompatActivity {
    private SurfaceView surfaceView;
    /**
     * Value of the Extra1 intent extra: either a link beginning with http or an app package id
     * used to build a store link. The click handler calls startsWith on it, so the launching
     * intent has to supply it.
     */
    private String packageName;
    /**
     * Taken from the current VideoLoader rather than created here, but released in onDestroy when
     * the activity ends.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Stays null when the singleton held nothing or held an object of another type, so every
     * notification is guarded by a null check.
     */
    private SharedHouseInterCallback sharedCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.house_video_potrait);

        // The singleton's context is read and then freeContext is called, whether or not the type
        // check matched.
        if (SharedMethodVideo.getInstance().contextAssigned()) {
            if (SharedMethodVideo.getInstance().getContext() instanceof SharedHouseInterCallback) {
                this.sharedCallback = SharedMethodVideo.getInstance().getContext();
            }
            SharedMethodVideo.getInstance().freeContext();
        }

        if (sharedCallback != null) sharedCallback.setSharedData("ON_SHOW");

        packageName = getIntent().getStringExtra("Extra1");

        surfaceView = (SurfaceView) findViewById(R.id.surfaceView);
        //Close Button Set Click Listener..;
        ImageView close_video = findViewById(R.id.button_close);
        close_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sharedCallback != null) sharedCallback.setSharedData("ON_CLOSE");
                finish();
            }
        });

        // Setup runs before the null check below: InitMediaPlayer returns early when no loader
        // exists, and onCreate then finishes the activity.
        InitMediaPlayer();

        if (VideoLoader.getCurrentInstance() == null) {
            finish();
        }
    }

    //Initializing MediaPlayer and init Clicks..;
    private void InitMediaPlayer() {
        if (VideoLoader.getCurrentInstance() == null) return;
        mediaPlayer = VideoLoader.getCurrentInstance().getMediaPlayer();
        //Creating Surface for Video to Render..;
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // The display can only be attached once the surface exists, which is why start is
                // called from here and not from onCreate. When the surface comes back after
                // surfaceDestroyed paused the player, start resumes from the paused position.
                mediaPlayer.setDisplay(holder);
                if (!mediaPlayer.isPlaying()) {
                    mediaPlayer.start();
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                //We can Safely Ignore this..
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                Timber.e("Surface destroyed");
                // The display is detached before pausing so the player stops drawing to a surface
                // that is going away. Any exception is sent to analytics instead of crashing the
                // activity.
                if (mediaPlayer != null) try {
                    mediaPlayer.setDisplay(null);
                    if (mediaPlayer.isPlaying()) mediaPlayer.pause();
                } catch (Exception ex) {
                    YandexAnalistic.SendError(Stuff.HouseAds, ex);
                }
            }
        });
        //Opening the advertised link or store page on video click..;
        surfaceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YandexAnalistic.SendEvent(Stuff.HouseAds, "VideoClick", packageName);
                // A value starting with http (https matches too) is opened as a web link in Chrome
                // when Chrome can resolve it. Otherwise the same link goes to whatever app handles
                // it.
                if (packageName.startsWith("http")) {
                    Intent browserIntent = new Intent(
                            Intent.ACTION_VIEW, Uri.parse(packageName));

                    browserIntent.setPackage("com.android.chrome");
                    if (browserIntent.resolveActivity(getPackageManager()) != null) {
                        startActivity(browserIntent);
                    } else {
                        Intent browserIntentFallback = new Intent(
                                Intent.ACTION_VIEW, Uri.parse(packageName));
                        startActivity(browserIntentFallback);
                    }

                    finish();
                    if (sharedCallback != null)
                        sharedCallback.setSharedData("ON_CLOSE");
                } else {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
                        if (sharedCallback != null) sharedCallback.setSharedData("ON_CLOSE");
                        finish();
                    } catch (ActivityNotFoundException anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
                        finish();
                        if (sharedCallback != null) sharedCallback.setSharedData("ON_CLOSE");
                    }
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (mediaPlayer != null) {
            // Releasing here ends playback together with the activity; the field is then cleared
            // so it is not used again.
            mediaPlayer.release();
            mediaPlayer = null;
        }
        sharedCallback = null;
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back behaves like the close button: the activity finishes and ON_CLOSE is reported.
        finish();
        if (sharedCallback != null) sharedCallback.setSharedData("ON_CLOSE");
    }

}
