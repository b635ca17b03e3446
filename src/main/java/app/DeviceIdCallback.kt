/*
 * Receives the answer to a device id request, which may be null.
 */
package app

interface DeviceIdCallback {
    fun onResult(deviceIdInfo: DeviceIdInfo?)
}
