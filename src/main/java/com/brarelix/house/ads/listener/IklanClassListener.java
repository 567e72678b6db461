/*
 * Single callback interface with one method, invoked with no arguments on ad close.
 */
package com.brarelix.house.ads.listener;

public interface IklanClassListener {
    void onAdClosed();
}
