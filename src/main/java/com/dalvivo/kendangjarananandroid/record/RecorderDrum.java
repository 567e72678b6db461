/*
 * Captures a drum session into an ObjRecord and writes it as JSON to local storage. Calls must run
 * in order: start creates a fresh record and resets the saved flag, addItemRec appends hits only
 * while recording, stop stores the duration, and save writes one timestamped file. Calling stop
 * before any start throws a NullPointerException because objRecord is still null.
 */
package com.dalvivo.kendangjarananandroid.record;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Json;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class RecorderDrum {

    private boolean isRecord = false;
    private ObjRecord objRecord;
    private boolean isSaved = false;
    public RecorderDrum(){
    }
    public void start(String pathSong, float posSong){
        objRecord = new ObjRecord();
        if(pathSong!=null) {
            objRecord.setPathSong(pathSong);
            objRecord.setPosSong(posSong);
        }
        isRecord = true;
        isSaved = false;
    }
    public void addItemRec(String id, long time, float time_player){
        if(isRecord) {
            ItemRec itemRec = new ItemRec();
            itemRec.setId(id);
            // The hit time is relative to the record's start. For example, a start at 5000 and a
            // hit at 5320 with delay 1 store 320, the same scale PlayRecord uses for elapsed time.
            itemRec.setTime((time - objRecord.getStartTime())/PlayRecord.delay);
            // The music position is kept so that setTouchWithMusic can trigger this hit by song
            // position.
            itemRec.setTimePlayer(time_player);
            objRecord.addItem(itemRec);
        }
    }
    public boolean isRecording(){
        return isRecord;
    }
    public void stop(){
        // Stored as a duration, not a timestamp, because PlayRecord compares it with elapsed time.
        objRecord.setEndTime(System.currentTimeMillis() - objRecord.getStartTime());
        isRecord = false;
    }
    /**
     * Writes at most once per start. Two saves in the same second would share a name.
     */
    public void save(){
        // isSaved is reset only by start.
        if(!isSaved) {
            isSaved = true;
            Date today = new Date();
            Calendar c = new GregorianCalendar();
            c.setTime(today);
            int sec = c.get(Calendar.SECOND);
            int min = c.get(Calendar.MINUTE);
            int hour = c.get(Calendar.HOUR_OF_DAY);
            // Calendar.MONTH counts from 0, hence the +1. None of the fields are zero-padded, so
            // hour 9 and minute 5 give "-9-5-".
            int month = c.get(Calendar.MONTH) + 1;
            int year = c.get(Calendar.YEAR);
            int day = c.get(Calendar.DAY_OF_MONTH);
            String path = "";
            // Android writes under "assets/recorder/" in local storage; other platforms write
            // under "recorder/".
            if (Gdx.app.getType() == Application.ApplicationType.Android) {
                path = "assets/recorder/";
            } else {
                path = "recorder/";
            }
            path += "Record-" + year + "-" + month + "-" + day + "-" + hour + "-" + min + "-" + sec + ".json";
            Json json = new Json();
            // With append false, an existing file of the same name is overwritten.
            Gdx.files.local(path).writeString(json.toJson(objRecord), false);
        }
    }
}
