/*
 * Receives show lifecycle events; onShowError codes come from AdErrorType or, after a failed
 * automatic load, from the loader.
 */
package com.belnofen.meowsdk.base.ad;

public interface IAdShowCallback {
    public void onAdShow(OneAd adInfo);
    public void onAdClose(OneAd ad);
    public void onAdClick(OneAd ad);
    public void onShowError(int errorCode, String msg);

    // 见 AdErrorType

    public void onAdEnd(OneAd ad);
    // 激励视频个跳回调
    public void onRewarded(OneAd ad);

}
