/*
 * Callbacks for mediation updates: one changed platform key, or final ready, remaining and extra
 * platform key lists.
 */
package adservice;

import java.util.List;

public interface MediationListener {
    void onKeyChanged(String key, List<String> readyKeys);

    void onPlatformsChanged(List<String> readyKeys, List<String> remainingKeys, List<String> extraKeys);
}
