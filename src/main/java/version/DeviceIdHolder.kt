/*
 * Process-wide device id; an empty string until set, for example by NetRetryHub.start.
 */
package version

object DeviceIdHolder {
    var deviceId: String = ""
}
