/*
 * Receives the result of MeowAdService.loadAd; success is reported at most once.
 */
package com.belnofen.meowsdk.base.ad;

public interface IAdLoadCallback {
    public void onAdLoaded();
    public void onAdLoadError(int errorCode, String msg);
}
