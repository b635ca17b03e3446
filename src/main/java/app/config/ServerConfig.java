/*
 * Holds server config in configMap, which maps string keys to string maps, plus listener and
 * pending-request lists. The constructor reads the local file first, then calls
 * HttpClient.isNetAvailable() and discards the result.
 */
package app.config;

import configstore.ConfigRequest;
import logger.Logger;
import net.jalvovia.HttpClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ServerConfig  {
    public volatile Map<String, HashMap<String, String>> configMap = new HashMap<String, HashMap<String, String>>();
    public boolean hasUpdateFromServer = true;
    public boolean loaded = false;
    public ArrayList<ConfigRequest> listeners = new ArrayList<ConfigRequest>();
    public ArrayList<ConfigRequest> pendingRequests = new ArrayList<ConfigRequest>();

    public ServerConfig() {
        Logger.info("Config_Server","read file!");
        loadFromFile();
        HttpClient.isNetAvailable();
    }

    public final void loadFromFile() {
        Logger.info("Config_Server","read file");
        // Guarded by loaded, so only the first call gets past this check; later calls return at
        // once.
        if (loaded) {
            return;
        }

        loaded = true;
    }
}
