/*
 * Callbacks for a reward flow: loaded, closed with a boolean flag, and success.
 */
package com.brarelix.house.ads.listener;

public interface IklanClassRewardListener {
    void onRewardLoaded();
    void onRewardClosed(boolean show);
    void onRewardSuccess();
}
