package net.jalvovia;

import java.util.Map;

/**
 * The engine HttpClient sends its requests through.
 */
public interface HttpEngine {
    String request(int requestType, String url, Map<String, String> headersMap, Map<String, String> paramsMap, HttpCallback callback);
}
