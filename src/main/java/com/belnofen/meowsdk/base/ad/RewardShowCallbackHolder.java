package com.belnofen.meowsdk.base.ad;

import ads.BaseRewardAd;

/**
 * Carries the caller's show callback to a reward ad.
 */
public class RewardShowCallbackHolder implements BaseRewardAd.ShowCallback {
    public final IAdShowCallback callback;

    public RewardShowCallbackHolder(IAdShowCallback callback) {
        this.callback = callback;
    }
}
