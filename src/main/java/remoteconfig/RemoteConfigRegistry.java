/*
 * Keeps the ConfigStore whose ServerConfig cache serves config lookups. It registers section and
 * function requests against that cache. Each register call queues its request under the
 * pendingRequests lock. When the server config has arrived, the call drains every queued request,
 * including earlier ones, and answers each from the section and function map.
 */
package remoteconfig;

import adconfig.AdConfigData;
import adconfig.AdConfigManager;
import adconfig.AdPlatform;
import app.config.ServerConfig;
import configstore.ConfigRequest;
import configstore.ConfigStore;
import json.JsonUtils;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import logger.Logger;

public class RemoteConfigRegistry {
    public static ConfigStore configStore;

    /**
     * 设置进来实例化好的存储
     *
     * @param store 实例化好的存储
     */
    public static void setConfigStore(ConfigStore store) {
        // register reads configStore.cache directly, so register throws a NullPointerException
        // until a ConfigStore has been built, because its constructor calls this method.
        configStore = store;
    }

    /**
     * 对一项配置进行注册；若已获取到服务器配置，则立即分发所有待处理的注册
     *
     * @param section 节
     * @param function 功能
     * @param callback 返回调用
     * @param <T> 类型
     */
    public static <T> void register(String section, String function, ConfigCallback<T> callback) {
        ServerConfig config = configStore.cache;
        synchronized (config.pendingRequests) {
            ConfigRequest request = new ConfigRequest<>();
            request.function = function;
            request.callback = callback;
            request.section = section;
            config.pendingRequests.add(request);
        }
        // Requests queued while the flag is false are not answered by this call. A later register
        // call made after the flag turns true answers them.
        if (config.hasUpdateFromServer) {
            ArrayList<ConfigRequest> requests = new ArrayList<>();
            synchronized (config.pendingRequests) {
                // The queue is copied and cleared under the lock, but the callbacks run after the
                // lock is released, so other threads can queue requests during dispatch.
                requests.addAll(config.pendingRequests);
                config.pendingRequests.clear();
            }
            if (!requests.isEmpty()) {
                for (ConfigRequest request : requests) {
                    HashMap<String, String> values = config.configMap.get(request.section);
                    ConfigCallback requestCallback = request.callback;
                    if (values != null) {
                        String value = values.get(request.function);
                        // A null or empty value counts as missing. For example, a function mapped
                        // to "" gets onMissing and not onLoaded.
                        if (value != null && value.length() > 0) {
                            if (requestCallback != null) {
                                // The JSON is parsed into the type that the callback declares, and
                                // the result is also stored in request.data.
                                Object data = request.data = JsonUtils.fromJson(value, request.callback.type());
                                requestCallback.onLoaded(request.section, request.function, data);
                                continue;
                            }
                            // This branch is reached only when a request has no callback but has a
                            // listener set.
                            if (request.listener != null) {
                                Object data = request.data = JsonUtils.fromJson(value, AdConfigData.class);
                                // fails fast when the listener is missing or of another type
                                ((AdConfigManager.ChangeListener) request.listener).getClass();
                                AdConfigData adConfig = (AdConfigData) data;
                                Logger.info("AdConfig", "registerChange-onConfig,section:%s,function:%s,data:%s",
                                        request.section, request.function, adConfig);
                                if (adConfig != null) {
                                    List<AdPlatform> platforms = adConfig.platforms;
                                    if (platforms != null && !platforms.isEmpty()) {
                                        // The global ad config is replaced only when the parsed
                                        // config has at least one platform, so an empty or missing
                                        // platform list keeps the current one.
                                        AdConfigManager.config = adConfig;
                                    }
                                }
                            }
                            continue;
                        }
                        // A present section with a null or empty function value gets the same
                        // onMissing call as a missing section.
                        if (requestCallback != null) {
                            requestCallback.onMissing(request.section, request.function);
                        }
                        continue;
                    }
                    // A section absent from configMap makes every request for it report onMissing.
                    // Requests without a callback are dropped silently.
                    if (requestCallback != null) {
                        requestCallback.onMissing(request.section, request.function);
                    }
                }
            }
        }
    }
}
