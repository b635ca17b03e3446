/*
 * Forwards remote ad config deliveries to an AdCallback. A loaded value replaces
 * AdConfigManager.config only when it lists at least one platform. In every case, including a
 * missing section, the readiness of the current config decides which callback method runs, so each
 * event triggers exactly one of them.
 */
package adconfig;

import logger.Logger;
import remoteconfig.ConfigCallback;

public class ConfigListener implements ConfigCallback<AdConfigData> {

    public final AdCallback callback;

    public ConfigListener(AdCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onLoaded(String section, String function, AdConfigData data) {
        Logger.info("AdConfig", "listenerConfig-onConfig,section:%s,function:%s,data:%s", section, function, data);
        if (data != null && data.platforms != null && !data.platforms.isEmpty())
            AdConfigManager.config = data;


        if (AdConfigManager.isConfigReady()) {
            this.callback.onConfigReady();
        } else {
            this.callback.onConfigNotReady();
        }
    }

    @Override
    public void onMissing(String section, String function) {
        if (AdConfigManager.isConfigReady()) {
            this.callback.onConfigReady();
        } else {
            this.callback.onConfigNotReady();
        }
    }

    @Override
    public Class<AdConfigData> type() {
        return AdConfigData.class;
    }
}
