/*
 * Reports to a caller whether the ad configuration became usable or not.
 */
package adconfig;

public interface AdCallback {
    void onConfigReady();

    void onConfigNotReady();
}
