/*
 * Writes formatted messages to Android logcat, only when AppGlobals marks the build as debuggable.
 * Each message is printed after a separator line and sent to the Log method matching its level.
 */
package norravia;

import android.util.Log;
import app.state.AppGlobals;

public class LogPrinter {
    /**
     * Prints only in debuggable builds; levels are android.util.Log's, from VERBOSE to ERROR.
     */
    public static void printLog(int level, String tag, Throwable throwable, String message, Object... objs) {
        if(!AppGlobals.sIsDebuggable) {
            return;
        }
        // The separator goes out at debug level with the throwable attached, so a stack trace also
        // appears after the separator line.
        Log.d(tag, "--------------------------------------------------------------------------------\r\n", throwable);
        if (level == Log.DEBUG) {
            // Format errors do not throw here, because MessageFormatter turns them into an empty
            // message.
            Log.d(tag, MessageFormatter.format(message, objs), throwable);
        } else if (level == Log.VERBOSE) {
            Log.v(tag, MessageFormatter.format(message, objs), throwable);
        } else if (level == Log.INFO) {
            Log.i(tag, MessageFormatter.format(message, objs), throwable);
        } else if (level == Log.WARN) {
            Log.w(tag, MessageFormatter.format(message, objs), throwable);
        } else if (level == Log.ERROR) {
            Log.e(tag, MessageFormatter.format(message, objs), throwable);
        } else if (level == Log.DEBUG) {
            Log.e(tag, MessageFormatter.format(message, objs), throwable);
        }

    }
}
