package norravia;

import android.util.Log;
import app.state.AppGlobals;

public class LogPrinter {
    /**
     * Prints only in debuggable builds; levels follow android.util.Log numbering, from 2 verbose
     * to 6 error.
     */
    public static void printLog(int l, String tag, Throwable throwable, String message, Object... objs) {
        if(!AppGlobals.sIsDebuggable) {
            return;
        }
        // A debug-level separator line comes before every entry, and the throwable is attached to
        // it as well.
        Log.d(tag, "--------------------------------------------------------------------------------\r\n", throwable);
        if (l == 3) {
            Log.d(tag, MessageFormatter.format(message, objs), throwable);
        } else if (l == 2) {
            Log.v(tag, MessageFormatter.format(message, objs), throwable);
        } else if (l == 4) {
            Log.i(tag, MessageFormatter.format(message, objs), throwable);
        } else if (l == 5) {
            Log.w(tag, MessageFormatter.format(message, objs), throwable);
        } else if (l == 6) {
            Log.e(tag, MessageFormatter.format(message, objs), throwable);
        } else if (l == 3) {
            Log.e(tag, MessageFormatter.format(message, objs), throwable);
        }

    }
}
