/*
 * Wraps one shared Gson instance. Parse failures are logged as errors and returned as null instead
 * of being thrown.
 */
package json;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

import logger.Logger;

public class JsonUtils {
    private static final Gson gson = new Gson();

    public static String toJson(Object o) {
        return gson.toJson(o);
    }

    /**
     * Null when the text is null, empty or not of that shape.
     */
    public static <T> T fromJson(String json, Class<T> type) {
        try {
            return gson.fromJson(json, type);
        } catch (Exception e) {
            Logger.error("Json", "fromJson fail:" + e.getMessage());
            return null;
        }
    }

    /**
     * Also yields null for null or empty text, since Gson returns null for those.
     */
    public static Map<String, String> parseMap(String json) {
        try {
            // The anonymous TypeToken subclass keeps the Map<String, String> type argument, which
            // erasure would drop from a plain class.
            return gson.fromJson(json, new TypeToken<Map<String, String>>() {}.getType());
        } catch (Exception e) {
            Logger.error("Json", "parseMap fail:" + e.getMessage());
            return null;
        }
    }
}
