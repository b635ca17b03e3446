package configstore;

import app.config.ServerConfig;
import app.lifecycle.AdLifecycleListener;
import net.jalvovia.HttpClient;
import remoteconfig.RemoteConfigRegistry;

/**
 * Owns the ServerConfig cache that RemoteConfigRegistry reads; the most recently constructed
 * instance replaces any earlier one.
 */
public class ConfigStore extends AdLifecycleListener {
    public ServerConfig cache;

    public ConfigStore() {
        // register reads cache through this instance, so it throws until the assignment below
        // completes.
        RemoteConfigRegistry.setConfigStore(this);
        this.cache = new ServerConfig();
    }

    @Override
    public void onNetStatusChanged(boolean isOK, int state) {
        if(isOK && !this.cache.hasUpdateFromServer) {
            // no refresh is started here while the server config is missing
        }
    }

    @Override
    public void onDestroy() {
        if(HttpClient.isNetAvailable() && !this.cache.hasUpdateFromServer) {
            // no refresh is started here while the server config is missing
        }
    }
}
