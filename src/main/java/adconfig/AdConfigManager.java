/*
 * Holds the process-wide ad configuration in the static field config and keeps it in step with the
 * "config" entry of the remote "ad" section. loadConfig resets to constructor defaults, swaps in
 * the cached server copy when it parses and lists a platform, registers a callback that applies
 * the same rule to later deliveries, and then queues one change request for configListener.
 */
package adconfig;

import java.util.HashMap;

import app.config.ServerConfig;
import configstore.ConfigRequest;
import json.JsonUtils;
import logger.Logger;
import remoteconfig.ConfigCallback;
import remoteconfig.ConfigChangeListener;
import remoteconfig.RemoteConfigRegistry;

public class AdConfigManager {
    /**
     * Filled with defaults at class load, so reads made before loadConfig still find a full
     * config.
     */
    public static AdConfigData config = new AdConfigData();

    public static void loadConfig() {
        // Reset first so that a repeated call discards any earlier remote copy.
        config = new AdConfigData();
        ServerConfig serverConfig = RemoteConfigRegistry.configStore.cache;
        serverConfig.loadFromFile();
        HashMap<String, String> configSectionMap = serverConfig.configMap.get("ad");

        // Stays null when the section is absent or empty, has no "config" key, or holds an empty
        // string; the defaults are then kept.
        AdConfigData adData = null;
        if (configSectionMap != null) {
            if (configSectionMap.size() > 0) {
                String remoteConfigStr = configSectionMap.get("config");
                if (remoteConfigStr != null) {
                    if (remoteConfigStr.length() > 0) {
                        adData = JsonUtils.fromJson(remoteConfigStr, AdConfigData.class);
                    }
                }
            }
        }

        Logger.info("AdConfig", "init,data:%s", adData);

        // Only platforms is checked, so an accepted config with empty place lists still makes
        // isConfigReady return false.
        if (adData != null && adData.platforms != null && !adData.platforms.isEmpty())
            config = adData;

        RemoteConfigRegistry.register("ad", "config", new ConfigCallback<AdConfigData>() {
            @Override
            public void onLoaded(String section, String function, AdConfigData data) {
                Logger.info("AdConfig", "onConfig,section:%s,function:%s,data:%s", section, function, data);
                if (data != null && data.platforms != null && !data.platforms.isEmpty())
                    config = data;

            }

            @Override
            public void onMissing(String section, String function) {

            }

            @Override
            public Class<AdConfigData> type() {
                return AdConfigData.class;
            }
        });

        // add the change listener only if it is not registered yet
        ServerConfig registryConfig = RemoteConfigRegistry.configStore.cache;
        // The scan and the add run under the list's lock, so two concurrent calls cannot both miss
        // the listener and both add it.
        synchronized (registryConfig.pendingRequests) {
            for (ConfigRequest request : registryConfig.pendingRequests) {
                // This returns early if any request already holds this listener.
                if (request.listener == configListener) {
                    return;
                }
            }
            ConfigRequest request = new ConfigRequest<>();
            request.section = "ad";
            request.listener = configListener;
            request.function = "config";
            registryConfig.pendingRequests.add(request);
        }
    }

    public static ConfigChangeListener configListener = new ChangeListener() {

    };

    public static class ChangeListener implements ConfigChangeListener<AdConfigData> {
    }


    /**
     * A config built by the AdConfigData constructor has had three places appended to each list,
     * so it passes this check.
     */
    public static boolean isConfigReady() {
        return config != null &&
                config.interData != null && config.rewardData != null &&
                config.interData.places != null && !config.interData.places.isEmpty() &&
                config.rewardData.places != null && !config.rewardData.places.isEmpty();
    }

}
