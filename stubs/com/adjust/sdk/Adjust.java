// Stand-in for the Adjust SDK (served only as an Android archive): logs each tracked event.
package com.adjust.sdk;

import android.util.Log;

public class Adjust {
    public static void trackEvent(AdjustEvent event) {
        Log.i("Adjust", "trackEvent:" + event.token + ",revenue:" + event.revenue + " " + event.currency + ",params:" + event.callbackParameters);
    }
}
