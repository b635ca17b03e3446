// Stand-in for the Mintegral SDK's reward video: load() makes it ready, show() plays it through to close.
package com.mbridge.msdk.newout;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardInfo;

/**
 * show() fires everything through a rewarded close at once, and load() downloads nothing, unlike
 * Mintegral's SDK, which fetches and plays a video.
 */
public class MBRewardVideoHandler {
    public final MBridgeIds ids;
    public RewardVideoListener listener;
    private boolean ready = false;
    private final Handler main = new Handler(Looper.getMainLooper());

    public MBRewardVideoHandler(Context context, String placementId, String unitId) {
        this.ids = new MBridgeIds(placementId, unitId);
    }

    public void setRewardVideoListener(RewardVideoListener listener) {
        this.listener = listener;
    }

    public void load() {
        Log.i("MBRewardVideoHandler", "load:" + ids);
        main.post(() -> {
            ready = true;
            listener.onLoadSuccess(ids);
            listener.onVideoLoadSuccess(ids);
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void show(String userId) {
        Log.i("MBRewardVideoHandler", "show:" + ids);
        if (!ready) {
            main.post(() -> listener.onShowFail(ids, "not ready"));
            return;
        }
        ready = false;
        main.post(() -> {
            listener.onAdShow(ids);
            listener.onVideoComplete(ids);
            listener.onEndcardShow(ids);
            listener.onAdClose(ids, new RewardInfo(true));
        });
    }
}
