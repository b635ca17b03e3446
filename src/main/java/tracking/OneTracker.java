/*
 * Posts one stat event as a form to the stat URI, merging the caller's params with event and type
 * fields. The outcome is only logged, and a failed send is not repeated here.
 */
package tracking;

import java.util.HashMap;
import java.util.Map;

import app.config2.AppConfig;
import logger.Logger;
import net.jalvovia.HttpCallback;
import net.jalvovia.HttpClient;

/**
 * The SDK's own statistics: each event is posted to the stat URI.
 */
public class OneTracker {
    public static void track(String event, String type, Map<String, String> params) {
        // Copying leaves the caller's map untouched. params must not be null, and event and type
        // override same-named keys.
        Map<String, String> form = new HashMap<>(params);
        form.put("event", event);
        form.put("type", type);
        HttpClient.request(HttpClient.HTTP_POST, AppConfig.ServerUris.STAT_URI, null, form, new HttpCallback() {
            @Override
            public void onSuccess(String requestId, String data) {
                Logger.info("One_Tracker", "sent:%s,%s", event, type);
            }

            @Override
            public void onFailure(String requestId, Exception e) {
                Logger.info("One_Tracker", "send fail:%s,%s,%s", event, type, e);
            }
        });
    }
}
