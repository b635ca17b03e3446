package app

import app.config2.AppConfig
import device.DeviceInfo
import json.JsonUtils
import logger.Logger
import net.jalvovia.HttpCallback
import net.jalvovia.HttpClient
import util.MainThread
import version.DeviceIdHolder

/**
 * Keeps the device id request that is retried on reconnect or when the app comes to the
 * foreground.
 */
object NetRetryHub {
    var request: RetryRequest? = null

    /**
     * A request that failed sets needRetry and waits; AppLifecycleHandler decides when to retry.
     */
    class RetryRequest(
        private val name: String,
        private val url: String,
        private val params: Map<String, String>,
        private val onResult: (String?) -> Unit
    ) {
        var needRetry = false
        var pendingCall: Runnable? = null
        var requesting = false
        var inBackground = false

        fun log(msg: String) {
            Logger.info("Net_Retry", "$name:$msg")
        }

        fun retry(delayMs: Long) {
            val call = Runnable {
                pendingCall = null
                send()
            }
            pendingCall = call
            MainThread.schedule(call, delayMs)
        }

        fun send() {
            requesting = true
            HttpClient.request(HttpClient.HTTP_POST, url, null, params, object : HttpCallback {
                override fun onSuccess(requestId: String, data: String?) {
                    requesting = false
                    onResult(data)
                }

                override fun onFailure(requestId: String, e: Exception) {
                    requesting = false
                    needRetry = true
                    log("fail:${e.message}")
                }
            })
        }
    }

    fun requestDeviceId(callback: DeviceIdCallback) {
        val retryRequest = RetryRequest("did_get", AppConfig.ServerUris.DID_GET_URI, mapOf()) { data ->
            callback.onResult(JsonUtils.fromJson(data, DeviceIdInfo::class.java))
        }
        request = retryRequest
        retryRequest.send()
    }

    /**
     * Used when a device id is already saved: it is kept in DeviceIdHolder and signed in.
     */
    fun start() {
        val did = DeviceInfo.savedDeviceId() ?: ""
        DeviceIdHolder.deviceId = did
        val retryRequest = RetryRequest("did_sign", AppConfig.ServerUris.DID_SIGN_URI, mapOf("did" to did)) { data ->
            Logger.info("Net_Retry", "sign in:%s", data)
        }
        request = retryRequest
        retryRequest.send()
    }
}
