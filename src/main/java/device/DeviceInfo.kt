/*
 * Reads the saved device id from the default KV store, using an empty default.
 */
package device

import kv.KvManager

object DeviceInfo {
    fun savedDeviceId(): String? = KvManager.getDefault().getString("deviceinfokey_did", "")
}
