package com.dalvivo.kendangjarananandroid.record;

/**
 * One recorded drum hit, written by RecorderDrum and read back by PlayRecord through libGDX Json:
 * the drum id, the time since the recording started, the song position, and whether replay has
 * played it in the current loop.
 */
public class ItemRec {
    private String id;
    private long time;
    private float timePlayer;
    private boolean isPlay = false;

    public ItemRec() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public float getTimePlayer() {
        return timePlayer;
    }

    public void setTimePlayer(float timePlayer) {
        this.timePlayer = timePlayer;
    }

    public boolean getisPlay() {
        return isPlay;
    }

    public void setPlay(boolean play) {
        isPlay = play;
    }
}
