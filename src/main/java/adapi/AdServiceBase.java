/*
 * Contract for an ad service: loads an ad unit by name with an activity, extras and callback,
 * tells whether that unit is ready, and hands out its cached ad.
 */
package adapi;

import android.app.Activity;
import android.os.Bundle;

import adload.AdCallback;
import ads.AdResult;

public interface AdServiceBase {
    void loadAd(Activity activity, String adUnitName, Bundle extras, AdCallback callback);

    boolean isReady(String adUnitName);

    AdResult getAdFromCache(Activity activity, String adUnitName);
}
