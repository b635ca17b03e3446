// Stand-in for the Mintegral SDK (not served to a Maven build): init succeeds for a non-empty app id and key.
package com.mbridge.msdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.mbridge.msdk.out.SDKInitStatusListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Init contacts no server and reports success for any non-empty app id and key, unlike Mintegral's
 * SDK.
 */
public class MBridgeSDK {
    public static final String APP_ID = "appId";
    public static final String APP_KEY = "appKey";

    public Map<String, String> getMBConfigurationMap(String appId, String appKey) {
        Map<String, String> map = new HashMap<>();
        map.put(APP_ID, appId);
        map.put(APP_KEY, appKey);
        return map;
    }

    public void init(Map<String, String> config, Context context, SDKInitStatusListener listener) {
        Log.i("MBridgeSDK", "init:" + config);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(config.get(APP_ID)) || TextUtils.isEmpty(config.get(APP_KEY))) {
                listener.onInitFail("app id or key is empty");
            } else {
                listener.onInitSuccess();
            }
        });
    }

    public void setPlayVideoMute(int type, int mute) {
        Log.i("MBridgeSDK", "setPlayVideoMute:" + type + "," + mute);
    }
}
