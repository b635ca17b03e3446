package analytics2

object PlatformLogger {

    fun logPlatform(platform: String, error_code: String? = null, error_msg: String? = null, duration: Long? = null) {
        // platform is always put. The other keys are put only when their argument is non-null.
        val ext = mutableMapOf<String, String>().apply {
            put("platform", platform)
            error_code?.let { put("error_code", it) }
            error_msg?.let { put("error_msg", it) }
            duration?.let { put("duration", it.toString()) }
        }
    }
}
