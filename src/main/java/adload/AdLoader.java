package adload;

import android.content.Context;
import android.os.Bundle;

/**
 * One platform's loader for one ad format.
 */
public interface AdLoader {
    void loadAd(Context context, String unitId, String placementId, AdLoadRequest listener, Bundle bundle);
}
