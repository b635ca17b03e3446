/*
 * Checks how the remote config registry answers a registered callback from its cached section and
 * function map, and when a remote ad config replaces the current one. Each test starts the SDK,
 * then serve plants a value straight into the registry's cache. Every callback answer is recorded
 * in heard as "function:value", so the assertions compare answers and their order.
 */
package com.belnofen.meowsdk;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import adconfig.AdBlockData;
import adconfig.AdCallback;
import adconfig.AdConfigData;
import adconfig.AdConfigManager;
import adconfig.ConfigListener;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import remoteconfig.ConfigCallback;
import remoteconfig.RemoteConfigRegistry;

@RunWith(RobolectricTestRunner.class)
public class ConfigTest extends SdkTestCase {
    /**
     * One platform entry, whose appid and subAppId the second test reads back once the remote
     * config has replaced the current one.
     */
    private static final String WITH_PLATFORMS = "{\"platforms\":[{\"platform\":\"mtg\",\"appid\":\"remote_app\",\"subAppId\":\"remote_key\"}]}";
    /**
     * An empty platforms list, which the manager is expected to ignore, leaving the config whose
     * first appid is "app_1".
     */
    private static final String WITHOUT_PLATFORMS = "{\"platforms\":[]}";
    /**
     * Callback answers in arrival order; JUnit builds a new test instance per test method, so each
     * test starts with an empty list.
     */
    private final List<String> heard = new ArrayList<>();

    @Before
    public void setUp() {
        sdk.init();
    }

    /**
     * Replaces the section's whole function map with a single entry, so serving a second function
     * in the same section drops the first.
     */
    private static void serve(String section, String function, String value) {
        HashMap<String, String> values = new HashMap<>();
        values.put(function, value);
        RemoteConfigRegistry.configStore.cache.configMap.put(section, values);
    }

    /**
     * type() tells the registry which class to parse the cached string into; a loaded value is
     * recorded through its toString.
     */
    private <T> ConfigCallback<T> callback(Class<T> type) {
        return new ConfigCallback<T>() {
            @Override
            public void onLoaded(String section, String function, T data) {
                heard.add(function + ":" + data);
            }

            @Override
            public void onMissing(String section, String function) {
                heard.add(function + ":missing");
            }

            @Override
            public Class<T> type() {
                return type;
            }
        };
    }

    @Test
    public void registerAnswersWithTheParsedValueOrMissing() {
        serve("game", "block", "{\"interFGAdTimeGap\":45}");
        // "block" is cached, so it is parsed and heard as
        // "block:AdBlockData{interFGAdTimeGap=45}".
        RemoteConfigRegistry.register("game", "block", callback(AdBlockData.class));
        // The function is absent from a known section, and the next line names an unknown section;
        // the expected list has both reported as missing.
        RemoteConfigRegistry.register("game", "other", callback(AdBlockData.class));
        RemoteConfigRegistry.register("none", "block", callback(AdBlockData.class));
        // A stored empty value is expected to be reported as missing rather than parsed, matching
        // the fourth expected entry.
        serve("game", "block", "");
        RemoteConfigRegistry.register("game", "block", callback(AdBlockData.class));
        // No idling happens between the registers and this check, so every answer has arrived by
        // the time each register returns.
        assertEquals(Arrays.asList("block:AdBlockData{interFGAdTimeGap=45}", "other:missing", "block:missing", "block:missing"), heard);
    }

    @Test
    public void remoteAdConfigReplacesTheAdConfigOnlyWhenItListsPlatforms() {
        serve("ad", "config", WITHOUT_PLATFORMS);
        // With no platforms served, the first platform's appid is still "app_1".
        AdConfigManager.loadConfig();
        assertEquals("app_1", AdConfigManager.config.platforms.get(0).appid);

        // loadConfig left its change listener queued: the next register hands it the new value.
        serve("ad", "config", WITH_PLATFORMS);
        // "x"/"y" is not served, so its own callback only adds "y:missing"; the assertion looks at
        // the ad config alone.
        RemoteConfigRegistry.register("x", "y", callback(AdBlockData.class));
        assertEquals("remote_app", AdConfigManager.config.platforms.get(0).appid);

        // A fresh load reads the same served value, and the matching subAppId shows the whole
        // platform entry came from the remote string.
        AdConfigManager.loadConfig();
        assertEquals("remote_key", AdConfigManager.config.platforms.get(0).subAppId);
    }

    @Test
    public void configListenerKeepsAConfigWithoutPlatformsAndReportsReadiness() {
        // Held so the next assertion can show that a config without platforms leaves the manager's
        // config unchanged.
        AdConfigData current = AdConfigManager.config;
        ConfigListener listener = new ConfigListener(new AdCallback() {
            @Override
            public void onConfigReady() {
                heard.add("ready");
            }

            @Override
            public void onConfigNotReady() {
                heard.add("not ready");
            }
        });
        // Traced against the expected list: onLoaded with this empty config gives "ready",
        // onLoaded with remote gives "not ready", and onMissing gives "not ready".
        AdConfigData empty = new AdConfigData();
        empty.platforms.clear();
        empty.rewardData.places = null;
        listener.onLoaded("ad", "config", empty);
        assertEquals(current, AdConfigManager.config);

        AdConfigData remote = new AdConfigData();
        remote.rewardData.places = new ArrayList<>();
        listener.onLoaded("ad", "config", remote);
        listener.onMissing("ad", "config");
        // remote keeps its default platforms and only swaps places for an empty list, so it does
        // replace the current config.
        assertEquals(remote, AdConfigManager.config);
        assertEquals(Arrays.asList("ready", "not ready", "not ready"), heard);
    }
}
