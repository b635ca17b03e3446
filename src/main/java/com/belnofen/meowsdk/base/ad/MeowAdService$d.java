package com.belnofen.meowsdk.base.ad;

import ads.BaseRewardAd;

/**
 * Carries the caller's show callback to a reward ad.
 */
public class MeowAdService$d implements BaseRewardAd.ShowCallback {
    public final IAdShowCallback val$a;

    public MeowAdService$d(IAdShowCallback callback) {
        this.val$a = callback;
    }
}
