/*
 * Prepares a MediaPlayer for a video URL asynchronously within a time limit and reports the
 * outcome to a Listener. Calling start begins loading, and a CountDownTimer running for the
 * timeout gives up if preparation has not finished by then; onPrepared and onError cancel that
 * timer. videoState records which outcome happened, and the timer's finish acts only while it
 * still reads loading. The newest loader is kept in a static field so the video activities can
 * fetch its prepared player.
 */
package com.brarelix.house.ads.HouseAds;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.util.Log;

import java.io.IOException;

/**
 * The suppression covers setAudioStreamType, which the platform marks deprecated.
 */
@SuppressWarnings("deprecation")
public class VideoLoader implements MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener {
    static final String TAG = VideoLoader.class.getSimpleName();

    /**
     * Each load reports at most one of these: a timeout releases the player and detaches its
     * listeners, an error cancels the timer, and success cancels the timer and detaches the
     * listeners.
     */
    public interface Listener {
        void onVideoError(VideoLoader video, int what);
        void onVideoPrepared(VideoLoader video);
        void onVideoTimedOut(VideoLoader video);
    }

    // 0 = loading, 1 = prepared, 2 = error, 3 = timed out
    public int videoState = 0;
    /**
     * Set by every constructor, so it points to the most recently created loader; release clears
     * it.
     */
    private static VideoLoader currentInstance;
    private MediaPlayer player;
    private long timeStamp;
    /**
     * Milliseconds allowed before an unprepared load is abandoned; for example, 8000 makes
     * onFinish run about 8 s after load, with one-second ticks that do nothing.
     */
    private final long timeout;
    public Listener listener;
    private String url;
    private CountDownTimer timer;

    public VideoLoader(long timeout, String url){
        this.timeout = timeout;
        this.url = url;
        VideoLoader.currentInstance = VideoLoader.this;
    }

    static public VideoLoader getCurrentInstance() { return currentInstance; }

    public void start() {
        load(url);
    }

    //Loading the Video..;
    private void load(final String videoUrl) {
        // Reset first so the new timer's onFinish treats this attempt as still pending.
        videoState = 0;
        // Cancelling the previous timer keeps an earlier attempt's onFinish from timing out this
        // one.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        timer = new CountDownTimer(timeout, 1000) {
            public void onTick(long millisUntilFinished) {
                //Do Nothing here
            }

            public void onFinish() {
                if (videoState == 0) {
                    //still not prepared, give up on this video..
                    videoState = 3;

                    Log.e(TAG, "Video prepare timed out");

                    releaseMediaPlayer();

                    if (listener != null) {
                        listener.onVideoTimedOut(VideoLoader.this);
                    }
                }
            }
        };
        timer.start();

        // A second start replaces the existing player; releasing it also detaches its listeners,
        // so it cannot report into this attempt.
        if (player != null) {
            Log.e(TAG, "Simultaneous load is not supported, will release last MediaPlayer");
            releaseMediaPlayer();
        }

        try {
            player = new MediaPlayer();
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setOnPreparedListener(this);
            player.setOnErrorListener(this);
            player.setDataSource(videoUrl);
            // prepareAsync returns at once, and the result arrives later through onPrepared or
            // onError on this object.
            player.prepareAsync();
            timeStamp = SystemClock.elapsedRealtime();
        } catch (IOException e) {
            e.printStackTrace();
            // An IOException from setDataSource releases the player and reports error code -1.
            // The timer keeps running, but onFinish then does nothing because the state is no
            // longer 0.
            videoState = 2;
            releaseMediaPlayer();

            if (listener != null) {
                listener.onVideoError(VideoLoader.this, -1);
            }
        }
    }

    /**
     * After a full teardown, getCurrentInstance returns null, so either video activity finishes
     * instead of playing.
     */
    public void release() {
        releaseMediaPlayer();
        if (timer != null) timer.cancel();
        currentInstance = null;
        listener = null;
    }

    public void releaseMediaPlayer() {
        if (player != null) {
            player.setOnPreparedListener(null);
            player.setOnErrorListener(null);
            player.setOnBufferingUpdateListener(null);
            player.release();
            player = null;
        }
    }

    //---------------------------------------------

    /** Getter and Setter Section **/
    public Listener getListener() {
        return listener;
    }
    public void setListener(Listener listener) { this.listener = listener; }
    public MediaPlayer getMediaPlayer(){ return player; }

    /**             MediaPlayer Callback Section           **/
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Log.e(TAG, "MediaPlayer Error " + what + " " + extra);
        videoState = 2;
        if (timer != null) {
            timer.cancel();
        }
        if (listener != null) {
            listener.onVideoError(VideoLoader.this, what);
        }
        // The listener is notified before the release, so during that call getMediaPlayer still
        // returns the failing player.
        releaseMediaPlayer();
        // Returning false tells MediaPlayer the error was not handled.
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer player) {
        videoState = 1;
        if (timer != null) {
            timer.cancel();
        }

        if (listener != null) {
            listener.onVideoPrepared(VideoLoader.this);
        }

        // Once both listeners are detached after success, later playback errors no longer reach
        // onError, so they neither change videoState nor release the player the activities use.
        // The field is used here, not the parameter of the same name.
        this.player.setOnErrorListener(null);
        this.player.setOnPreparedListener(null);
    }


}
