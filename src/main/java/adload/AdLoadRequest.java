/*
 * Receives one platform load's result: the loaded ad, or a failure with context, code and message.
 */
package adload;

import android.content.Context;

import ads.AdResult;

public interface AdLoadRequest {
    void onSuccess(AdResult ad);

    void onFailure(Context context, int code, String message);
}
