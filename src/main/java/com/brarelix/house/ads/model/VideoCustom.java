/*
 * Holds one house app's video ad, with separate landscape and portrait video sources and an
 * orientation code telling which of them apply.
 */
package com.brarelix.house.ads.model;

/**
 * One house app's video ad; orientation is 1 portrait, 2 landscape, 3 both.
 */
public class VideoCustom {
    private String com;
    private String title;
    private int id;
    private String desc;
    /**
     * The L and P fields hold the landscape and portrait videos, matching orientation codes 2 and
     * 1.
     */
    private String videoL;
    private String videoP;
    /**
     * 1 means portrait, 2 landscape, 3 both.
     */
    private int orientation;

    public String getCom() { return com; }
    public void setCom(String com) { this.com = com; }
    public void setTitle(String title) { this.title = title; }
    public void setId(int id) { this.id = id; }
    public void setDesc(String desc) { this.desc = desc; }
    public String getVideoL() { return videoL; }
    public void setVideoL(String videoL) { this.videoL = videoL; }
    public String getVideoP() { return videoP; }
    public void setVideoP(String videoP) { this.videoP = videoP; }
    public int getOrientation() { return orientation; }
    public void setOrientation(int orientation) { this.orientation = orientation; }
}
