/*
 * Posts the device id currently held in DeviceIdHolder as the form field did to the install URI.
 * The answer or the failure is only logged, so nothing here retries a failed report.
 */
package app

import app.config2.AppConfig
import logger.Logger
import net.jalvovia.HttpCallback
import net.jalvovia.HttpClient
import version.DeviceIdHolder

/**
 * Reports a newly received device id to the install URI.
 */
class DeviceReporter {
    fun report() {
        HttpClient.request(HttpClient.HTTP_POST, AppConfig.ServerUris.DID_INSTALL_URI, null, mapOf("did" to DeviceIdHolder.deviceId), object : HttpCallback {
            override fun onSuccess(requestId: String, data: String?) {
                Logger.info("Device_Report", "reported:%s", data)
            }

            override fun onFailure(requestId: String, e: Exception) {
                Logger.info("Device_Report", "report fail:%s", e.message)
            }
        })
    }
}
