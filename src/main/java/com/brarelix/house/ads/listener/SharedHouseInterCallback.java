/*
 * Single callback interface that receives one string value through setSharedData.
 */
package com.brarelix.house.ads.listener;

public interface SharedHouseInterCallback {
    void setSharedData(String kode);
}
