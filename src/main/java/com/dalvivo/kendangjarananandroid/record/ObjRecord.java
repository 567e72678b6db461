/*
 * Holds one recorded drum session: a start timestamp in milliseconds, an end time stored as a
 * duration since that start, an optional song path and position, and the list of ItemRec hits.
 * RecorderDrum fills it and writes it with libGDX Json, and PlayRecord reads it back and flips the
 * play flags on its items.
 */
package com.dalvivo.kendangjarananandroid.record;

import java.util.ArrayList;

public class ObjRecord {
    private long startTime;
    private long endTime;
    private String pathSong;
    private float posSong;
    private String apkType;
    /**
     * Package-private, and getItemRecs returns this live list, so PlayRecord's play flags change
     * the stored items directly.
     */
    ArrayList<ItemRec> itemRecs;

    /**
     * Json builds instances through this no-arg constructor when reading, then overwrites the
     * fields with the values from the file.
     */
    public ObjRecord() {
        // Hit times and the end time are measured relative to this construction timestamp.
        this.startTime = System.currentTimeMillis();
        itemRecs = new ArrayList<ItemRec>();
        // Fixed marker stored with each new record; a loaded file replaces it with its own value.
        this.apkType = "##00112332";
    }
    public void addItem(ItemRec itemRec){
        itemRecs.add(itemRec);
    }
    public ArrayList<ItemRec> getItemRecs(){return itemRecs;}

    public void setItemRecs(ArrayList<ItemRec> itemRecs) {
        this.itemRecs = itemRecs;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getApkType() {
        return apkType;
    }

    public void setApkType(String apkType) {
        this.apkType = apkType;
    }

    public String getPathSong() {
        return pathSong;
    }

    public void setPathSong(String pathSong) {
        this.pathSong = pathSong;
    }

    public float getPosSong() {
        return posSong;
    }

    public void setPosSong(float posSong) {
        this.posSong = posSong;
    }
}
