package com.belnofen.meowsdk.base.ad;

import ads.BaseAd;

/**
 * Carries the caller's show callback to an ad without a reward.
 */
public class ShowCallbackHolder implements BaseAd.ShowCallback {
    public final IAdShowCallback callback;

    public ShowCallbackHolder(IAdShowCallback callback) {
        this.callback = callback;
    }
}
