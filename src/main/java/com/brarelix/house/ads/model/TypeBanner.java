/*
 * Integer constants 0, 1 and 2 that tell the three banner size types apart.
 */
package com.brarelix.house.ads.model;

public class TypeBanner {
    public static final int TYPE_BANNER = 0;
    public static final int TYPE_SMARTBANNER = 1;
    public static final int TYPE_MEDIUMBANNER = 2;
}
