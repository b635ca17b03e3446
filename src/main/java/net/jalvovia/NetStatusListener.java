/*
 * Called by NetworkMonitor with a connected flag and getNetworkType's code.
 */
package net.jalvovia;

public interface NetStatusListener {
    void onNetStatusChanged(boolean conn, int type);
}
