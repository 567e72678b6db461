/*
 * Replays a saved recording by playing every visible drum whose id matches an ItemRec once that
 * item's time has passed. start loads the JSON and resets the clock, and the caller then invokes
 * setTouch or setTouchWithMusic repeatedly with the current time in milliseconds. setTouch loops
 * the recording when it reaches its end. setTouchWithMusic can also trigger items by music
 * position. stop only clears isPlaying.
 */
package com.dalvivo.kendangjarananandroid.record;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonReader;
import com.dalvivo.kendangjarananandroid.MyGamaMain;
import com.dalvivo.kendangjarananandroid.newclass.Drum;

import java.util.ArrayList;

public class PlayRecord {
    private ObjRecord objRecord;
    MyGamaMain game;
    long startTime;

    /**
     * Shared divisor for hit times in both recording and playback, so the two must agree. The
     * value 1 keeps milliseconds, and 0 would make the long division throw ArithmeticException.
     */
    public static int delay = 1;
    private boolean isPlaying = false;
    private ArrayList<Drum> drum_array;

    public PlayRecord(MyGamaMain game){
        this.game = game;
    }
    public void start(ArrayList<Drum> drum_array, String path){
        // With a null path the previous state is kept entirely.
        if(path!=null){
            this.drum_array = drum_array;
            objRecord = null;
            isPlaying = false;
            try {
                // Any read or parse failure leaves objRecord null, so isPlaying stays false.
                objRecord = new Json().fromJson(ObjRecord.class, new JsonReader().parse(Gdx.files.local(path)).toString());
            } catch (Exception e) {
            }
            // The clock is reset even when loading failed.
            startTime = System.currentTimeMillis();
            if (objRecord!=null) {
                isPlaying = true;
                // The song resumes only if the recording has a song path and a main screen exists.
                if (objRecord.getPathSong()!=null && game.mainScreen!=null){
                    game.mainScreen.playFromPlayRecord(objRecord.getPathSong(), objRecord.getPosSong());
                }
                Gdx.app.log("PlayRecord", "StartPlay");
            }
        }

    }
    public void setTouch(long time){
        if(isPlaying){
            // Elapsed time is put on the ItemRec time scale. For example, a start at 10000 and a
            // call at 10250 with delay 1 give 250, so an item at 200 fires and one at 300 waits.
            long waktuIni = (time-startTime)/delay;
            for (int i = 0; i < objRecord.getItemRecs().size(); i++) {
                ItemRec itemRec = objRecord.getItemRecs().get(i);
                // The play flag makes each item fire once per pass. Every visible drum with a
                // matching id plays.
                if(!itemRec.getisPlay()) {
                    if (itemRec.getTime() <= waktuIni) {
                        itemRec.setPlay(true);
                        for (int j = 0; j < drum_array.size(); j++) {
                            if (drum_array.get(j).getId().equals(itemRec.getId())) {
                                if (drum_array.get(j).isVisible()) drum_array.get(j).play();
                            }
                        }
                    }
                }
            }
            // At the end the clock restarts from System.currentTimeMillis rather than from time,
            // and all flags are cleared, so the recording loops.
            if(time-startTime>=objRecord.getEndTime()) {
                startTime = System.currentTimeMillis();
                for (int i = 0; i < objRecord.getItemRecs().size(); i++) {
                    ItemRec itemRec = objRecord.getItemRecs().get(i);
                    itemRec.setPlay(false);
                }
            }
        }
    }
    public void setTouchWithMusic(long time, float time_player){
        if(isPlaying){
            long waktuIni = (time-startTime)/delay;
            for (int i = 0; i < objRecord.getItemRecs().size(); i++) {
                ItemRec itemRec = objRecord.getItemRecs().get(i);
                if(!itemRec.getisPlay()) {
                    // An item with a positive timePlayer fires once the music position reaches it.
                    // Otherwise the elapsed-time test applies, and that test also covers
                    // positive-timePlayer items whose position has not been reached yet.
                    if (itemRec.getTimePlayer()>0 && itemRec.getTimePlayer() <= time_player) {
                        itemRec.setPlay(true);
                        for (int j = 0; j < drum_array.size(); j++) {
                            if (drum_array.get(j).getId().equals(itemRec.getId())) {
                                if (drum_array.get(j).isVisible()) drum_array.get(j).play();
                            }
                        }
                    } else if (itemRec.getTime() <= waktuIni) {
                        itemRec.setPlay(true);
                        for (int j = 0; j < drum_array.size(); j++) {
                            if (drum_array.get(j).getId().equals(itemRec.getId())) {
                                if (drum_array.get(j).isVisible()) drum_array.get(j).play();
                            }
                        }
                    }
                }
            }
            if(time-startTime> objRecord.getEndTime()) {
                // With startTime at 0, elapsed time equals the raw timestamp, so every unplayed
                // item passes the time test on the next call. Flags are not cleared here, so there
                // is no loop.
                startTime = 0 ;
            }
        }
    }
    public boolean isPlaying(){return isPlaying;}
    /**
     * Keeps the loaded record and its flags; a later start reloads from file.
     */
    public void stop(){
        isPlaying = false;
    }
}
