package com.brarelix.house.ads.Analistic;

/**
 * Event names shared by the house-ads classes.
 */
public class Stuff {
    public static final String HouseAds = "HouseAds";
}
