/*
 * Load callback with one method for success and one carrying an error code and message.
 */
package adload;

public interface AdCallback {
    void onAdLoaded();

    void onAdLoadError(int errorCode, String errorMessage);
}
