/*
 * Holds one house app's image interstitial, with separate landscape and portrait image URLs and an
 * orientation code telling which of them apply.
 */
package com.brarelix.house.ads.model;

/**
 * One house app's image interstitial; orientation is 1 portrait, 2 landscape, 3 both.
 */
public class InterstitialCustom {
    private String com;
    private String title;
    private int id;
    private String desc;
    /**
     * The L and P fields hold the landscape and portrait images, matching orientation codes 2 and
     * 1.
     */
    private String imgUrlL;
    private String imgUrlP;
    /**
     * 1 means portrait, 2 landscape, 3 both.
     */
    private int orientation;

    public String getCom() { return com; }
    public void setCom(String com) { this.com = com; }
    public void setTitle(String title) { this.title = title; }
    public void setId(int id) { this.id = id; }
    public void setDesc(String desc) { this.desc = desc; }
    public String getImgUrlL() { return imgUrlL; }
    public void setImgUrlL(String imgUrlL) { this.imgUrlL = imgUrlL; }
    public String getImgUrlP() { return imgUrlP; }
    public void setImgUrlP(String imgUrlP) { this.imgUrlP = imgUrlP; }
    public int getOrientation() { return orientation; }
    public void setOrientation(int orientation) { this.orientation = orientation; }
}
