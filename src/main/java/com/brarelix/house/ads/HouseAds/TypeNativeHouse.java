/*
 * Integer codes for the two native house ad layouts: full width (1) and NATIVE_KOTAK (2).
 */
package com.brarelix.house.ads.HouseAds;

public class TypeNativeHouse {
    public static final int NATIVE_FULLWIDTH = 1;
    public static final int NATIVE_KOTAK = 2;
}
