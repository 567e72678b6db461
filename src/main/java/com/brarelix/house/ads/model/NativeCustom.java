package com.brarelix.house.ads.model;

/**
 * One house app from the ListAds2 feed, as InitCustomAds fills it for the house Native ads.
 */
public class NativeCustom {
    private String com;
    private String title;
    private int id;
    private String desc;
    private String imgUrl;

    public String getCom() { return com; }
    public void setCom(String com) { this.com = com; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public void setId(int id) { this.id = id; }
    public String getDesc() { return desc; }
    public void setDesc(String desc) { this.desc = desc; }
    public String getImgUrl() { return imgUrl; }
    public void setImgUrl(String imgUrl) { this.imgUrl = imgUrl; }
}
