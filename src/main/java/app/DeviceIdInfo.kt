/*
 * Holds the device id parsed from a server answer; null until set.
 */
package app

class DeviceIdInfo {
    var did: String? = null
}
