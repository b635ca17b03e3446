/*
 * Lifecycle and network callbacks that all default to no-ops, so a subclass overrides only the
 * events it handles.
 */
package app.lifecycle;

import android.app.Activity;

/**
 * 生命周期监听
 */
public abstract class AdLifecycleListener {
    public void onCreate(Activity activity){}
    public void onResume(Activity activity){}
    public void onNetStatusChanged(boolean connect, int resultCode){}
    public void onPause(Activity activity){}
    public void onShow(Activity activity, String network){}
    public void onClose(){}
    public void onDestroy(){}
}
