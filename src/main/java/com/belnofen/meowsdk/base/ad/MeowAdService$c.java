package com.belnofen.meowsdk.base.ad;

import ads.BaseAd;

/**
 * Carries the caller's show callback to an ad without a reward.
 */
public class MeowAdService$c implements BaseAd.ShowCallback {
    public final IAdShowCallback val$a;

    public MeowAdService$c(IAdShowCallback callback) {
        this.val$a = callback;
    }
}
