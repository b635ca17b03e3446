/*
 * Reads the app's version code and name from the package manager once, on first use of the
 * companion, and parses the name lazily into numeric parts. ParsedVersion looks for
 * major.minor.patch followed by '-' or '_' and a build number. If that pattern is not found, every
 * part stays 0 and the suffix stays empty. The parts are then rendered as dotted text or packed
 * into one zero-padded number.
 */
package version

import android.os.Build
import android.util.Log
import app.state.AppGlobals
import logger.Logger
import java.util.Locale

class VersionInfo {

    companion object {
        val versionCode: Long
        val versionName: String

        init {
            val context = AppGlobals.sApplicationContext
            val packageInfo =
                context.packageManager.getPackageInfo(context.packageName, 0)
            versionCode =
                if (Build.VERSION.SDK_INT >= 28) packageInfo.longVersionCode
                else packageInfo.versionCode.toLong()
            versionName = packageInfo.versionName ?: ""
            Logger.info("VersionUtils", "versionCode:$versionCode, versionName:$versionName")
        }

        val parsedVersion by lazy { ParsedVersion(versionName) }
    }


    class ParsedVersion(originVersionName: String) {
        var major: Int = 0
        var minor: Int = 0
        var patch: Int = 0
        var build: Int = 0

        var suffix: String = ""

        init {
            // Example: "1.2.3-45.beta" gives major 1, minor 2, patch 3, build 45 and suffix
            // "beta".
            val regex = Regex("(\\d{1,2})[.](\\d{1,2})[.](\\d{1,2})[-_](\\d{1,3})[.]?(.*)?")
            val groups = regex.find(originVersionName)?.groups
            if (groups != null) {
                this.major = parseIntOrDefault(groups[1]?.value, 0)
                this.minor = parseIntOrDefault(groups[2]?.value, 0)
                this.patch = parseIntOrDefault(groups[3]?.value, 0)
                this.build = parseIntOrDefault(groups[4]?.value, 0)
                this.suffix = groups[5]?.value ?: ""
                Logger.info(
                    "VersionUtils",
                    "reg:$major, $minor, $patch, $build, $suffix"
                )
            }
        }

        val versionText by lazy { "$major.$minor.$patch.$build" }

        val versionCodeText by lazy {
            try {
                // Each part gets a fixed width, so 1.2.3 build 45 gives "10203045". The largest
                // parts the regex allows, 99.99.99 and 999, give 999999999, which still fits in
                // intVal's Int.
                String.format(Locale.US, "%d%02d%02d%03d", major, minor, patch, build)
            } catch (e: Exception) {
                if (AppGlobals.sIsDebuggable) {
                    Log.e("VerUtil", e.toString())
                }
                Logger.error("", "format %d%02d%02d%03d", e)
                ""
            }
        }

        val intVal by lazy {
            parseIntOrDefault(versionCodeText, 0)
        }

        fun parseIntOrDefault(string: String?, defaultVal: Int): Int {
            var value = defaultVal
            val text = string ?: ""
            if (text.isNotEmpty()) {
                // Text that starts with "0x" is read as hex, so "0x1A" gives 26. Unparsable text
                // logs the error and returns defaultVal.
                val isHex = text.startsWith("0x")
                val data = if (isHex) text.substring(2) else text
                try {
                    value = if (!isHex) data.toInt() else data.toLong(16).toInt()
                } catch (e: Exception) {
                    Logger.error("", e)
                }
            }
            return value;
        }
    }
}
