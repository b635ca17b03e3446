// Stand-in for the Mintegral SDK's interstitial: load() makes it ready, show() shows it through to close.
package com.mbridge.msdk.newinterstitial.out;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardInfo;

/**
 * load() downloads nothing and becomes ready on the next main-looper turn, and show() closes at
 * once, unlike Mintegral's SDK, which fetches and shows an ad.
 */
public class MBNewInterstitialHandler {
    public final MBridgeIds ids;
    public NewInterstitialListener listener;
    private boolean ready = false;
    private final Handler main = new Handler(Looper.getMainLooper());

    public MBNewInterstitialHandler(Context context, String placementId, String unitId) {
        this.ids = new MBridgeIds(placementId, unitId);
    }

    public void playVideoMute(int mute) {
        Log.i("MBNewInterstitialHandler", "playVideoMute:" + mute);
    }

    public void setInterstitialVideoListener(NewInterstitialListener listener) {
        this.listener = listener;
    }

    public void load() {
        Log.i("MBNewInterstitialHandler", "load:" + ids);
        main.post(() -> {
            ready = true;
            listener.onLoadCampaignSuccess(ids);
            listener.onResourceLoadSuccess(ids);
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void show() {
        Log.i("MBNewInterstitialHandler", "show:" + ids);
        if (!ready) {
            main.post(() -> listener.onShowFail(ids, "not ready"));
            return;
        }
        ready = false;
        main.post(() -> {
            listener.onAdShow(ids);
            listener.onAdClose(ids, new RewardInfo(false));
        });
    }
}
