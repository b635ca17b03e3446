package adapter;

import java.util.HashMap;
import java.util.Map;

import ads.AdsConfig;

/**
 * Adapter factories by platform name, filled by AdModule.
 */
public class AdapterRegistry {
    public static Map<String, AdapterFactory> factories = new HashMap<>();
    public static AdsConfig.Listener listener;
}
