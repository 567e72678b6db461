/*
 * Shows the prepared house video as a rewarded ad in portrait, using the same player hand-off,
 * tap-through and ON_SHOW/ON_CLOSE callback flow as VideoActivityPotrait. In addition, it reads
 * the video's length from the prepared player and turns off looping so the video plays once. It
 * also runs a CountDownTimer of that length, which starts with playback and is cancelled when the
 * surface is destroyed or the activity is destroyed. The timer's only effect is logging each tick;
 * its finish does nothing.
 */
package com.brarelix.house.ads.HouseAds;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.brarelix.house.R;
import com.brarelix.house.ads.Analistic.Stuff;
import com.brarelix.house.ads.Analistic.YandexAnalistic;
import com.brarelix.house.ads.listener.SharedHouseInterCallback;

import timber.log.Timber;

public class VideoRewardActivity extends AppCompatActivity {
    private SurfaceView surfaceView;
    private MediaPlayer mediaPlayer;
    private String packageName;
    /**
     * Built in InitMediaPlayer and started together with playback in surfaceCreated.
     */
    private CountDownTimer timer;
    private SharedHouseInterCallback sharedCallback;
    /**
     * Duration and position in milliseconds, read once from the player during setup; vid_length
     * sets the timer length.
     */
    int vid_length, vid_rem;
    private TextView textRemain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.house_video_potrait);

        // The callback is taken from the singleton and freeContext is called right after, whether
        // or not the type check matched.
        if (SharedMethodVideo.getInstance().contextAssigned()) {
            if (SharedMethodVideo.getInstance().getContext() instanceof SharedHouseInterCallback) {
                this.sharedCallback = SharedMethodVideo.getInstance().getContext();
            }
            SharedMethodVideo.getInstance().freeContext();
        }

        // ON_SHOW is sent before any view or player setup, so it fires even when the activity
        // finishes at once because no loader exists.
        if (sharedCallback != null) sharedCallback.setSharedData("ON_SHOW");
        //Get Data from Previous Intent..;
        packageName = getIntent().getStringExtra("Extra1");
        getIntent().getStringExtra("Extra2");
        if (timer != null) timer.cancel();

        surfaceView = (SurfaceView) findViewById(R.id.surfaceView);
        textRemain = (TextView) findViewById(R.id.textRemain);

        //Close Button Set Click Listener..;
        ImageView close_video = findViewById(R.id.button_close);
        close_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sharedCallback != null) sharedCallback.setSharedData("ON_CLOSE");
                finish();
            }
        });

        // When no loader exists, InitMediaPlayer returns early and the check below finishes the
        // activity.
        InitMediaPlayer();

        if (VideoLoader.getCurrentInstance() == null) {
            finish();
        }
    }

    //Initializing MediaPlayer and init Clicks..;
    private void InitMediaPlayer() {
        if (VideoLoader.getCurrentInstance() == null) return;
        mediaPlayer = VideoLoader.getCurrentInstance().getMediaPlayer();

        // getDuration needs a prepared player. For example, a 30000 ms video gives a 30-second
        // countdown that logs about once a second.
        vid_length = mediaPlayer.getDuration();
        vid_rem = mediaPlayer.getCurrentPosition();

        timer = new CountDownTimer(vid_length, 1000) {
            public void onTick(long millisUntilFinished) {
                Timber.d("Tick " + millisUntilFinished);
            }

            public void onFinish() {

            }
        };
        // With looping off, the video stops at its end instead of restarting, so play time matches
        // the timer length.
        mediaPlayer.setLooping(false);
        //Creating Surface for Video to Render..;
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                mediaPlayer.setDisplay(holder);
                // The timer starts only when playback starts here. start counts the full
                // vid_length again rather than the time left: a 30000 ms video paused at 12000 ms
                // resumes with a fresh 30000 ms countdown.
                if (!mediaPlayer.isPlaying()) {
                    mediaPlayer.start();
                    timer.start();
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int p1, int p2, int p3) {
                //We can Safely Ignore this..
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                Timber.e("Surface destroyed");
                if (mediaPlayer != null) try {
                    mediaPlayer.setDisplay(null);
                    if (mediaPlayer.isPlaying()) mediaPlayer.pause();
                } catch (Exception ex) {
                    YandexAnalistic.SendError(Stuff.HouseAds, ex);
                }
                // The timer is cancelled along with the pause, so it does not keep counting while
                // nothing plays.
                if (timer != null) timer.cancel();
            }
        });
        //Opening the advertised link or store page on video click..;

        surfaceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YandexAnalistic.SendEvent(Stuff.HouseAds, "VideoClick", packageName);
                // A value starting with http opens in Chrome when Chrome can resolve it; otherwise
                // it goes to any app that handles the link.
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
            // Releasing here ends playback together with the activity, and the field is cleared
            // afterwards.
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // Cancelling stops further tick callbacks once the activity is gone.
        if (timer != null) timer.cancel();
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
