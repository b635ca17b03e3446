package ads;

import android.app.Activity;
import android.os.Bundle;
import android.util.Pair;

/**
 * A loaded ad of one platform. checkCache tells whether it can still be shown.
 */
public abstract class AdResult {
    public String platform;
    public String unitId;
    public String placementId;
    public String format;
    public Bundle extras;

    public AdResult(String platform, String unitId, String placementId, String format) {
        this.platform = platform;
        this.unitId = unitId;
        this.placementId = placementId;
        this.format = format;
    }

    /**
     * Handed to showAd; the ad relays its show events through it.
     */
    public interface ShowCallback {
    }

    public abstract Pair<Boolean, String> checkCache();

    public abstract void showAd(Activity activity, ShowCallback showCallback);
}
