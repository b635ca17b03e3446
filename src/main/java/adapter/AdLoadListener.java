package adapter;

/**
 * Told once a platform SDK's init has finished.
 */
public interface AdLoadListener {
    void onLoadFinished(boolean success, String platform, int errorCode, String errorMsg);
}
