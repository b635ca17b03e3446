/*
 * Static facade that forwards requests to a pluggable HttpEngine and checks connectivity through
 * NetworkMonitor using the global application context. setEngine must be called before request,
 * because request dereferences engine directly.
 */
package net.jalvovia;

import java.util.Map;

import app.state.AppGlobals;
import net.syrovel.NetworkMonitor;

public class HttpClient {
    public static HttpEngine engine;

    public static final int HTTP_GET    = 1;
    public static final int HTTP_POST   = 2;

    public static void setEngine(HttpEngine e) {
        engine = e;
    }

    public static String request(int requestType, String url, Map<String, String> headersMap, Map<String, String> paramsMap, HttpCallback callback) {
        return engine.request(requestType, url, headersMap, paramsMap, callback);
    }

    public static boolean isNetAvailable(){
        return NetworkMonitor.isNetAvailable(AppGlobals.sApplicationContext);
    }
}
