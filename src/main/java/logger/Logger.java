/*
 * Static logging facade that sends info, warn and error calls to LogPrinter at the matching
 * android.util.Log level. Each call uses the toString of its first argument as the tag, so a null
 * first argument throws. Before LoggerInitializer has set a backend, debuggable builds throw a
 * RuntimeException. Other builds drop the message.
 */
package logger;

import android.util.Log;

import app.state.AppGlobals;
import norravia.DebugFlags;
import norravia.LogPrinter;

public class Logger {
    public static DebugFlags backend = null;

    public static void setBackend(DebugFlags b) {
        backend = b;
    }

    public static void info(Object o, String message, Object... args) {
        // Without a backend, nothing is printed in any build. Only the debuggable check decides
        // whether the call fails loudly.
        if (backend == null) {
            if (AppGlobals.sIsDebuggable) {
                throw new RuntimeException(); // backend is not set
            }
        } else {
            // Only info appends CRLF to the message; Log.INFO is printed with Log.i by LogPrinter.
            LogPrinter.printLog(Log.INFO, o.toString(), null, message + "\r\n", args);
        }
    }

    public static void warn(Object o, String message, Object... args) {
        if (backend == null) {
            if (AppGlobals.sIsDebuggable) {
                throw new RuntimeException(); // backend is not set
            }
        } else {
            // Unlike info, the message is passed on without a trailing CRLF.
            LogPrinter.printLog(Log.WARN, o.toString(), null, message, args);
        }
    }
    public static void error(Object o, String message, Object... args) {
        if (backend == null) {
            if (AppGlobals.sIsDebuggable) {
                throw new RuntimeException(); // backend is not set
            }
        } else {
            LogPrinter.printLog(Log.ERROR, o.toString(), null, message, args);
        }
    }
    /**
     * When a Throwable follows the message, Java picks this overload over the varargs one, so the
     * Throwable is logged as the stack trace and not used as a format argument.
     */
    public static void error(Object o, String message, Throwable e, Object... args) {
        if (backend == null) {
            if (AppGlobals.sIsDebuggable) {
                throw new RuntimeException(); // backend is not set
            }
        } else {
            LogPrinter.printLog(Log.ERROR, o.toString(), e, message, args);
        }
    }

    public static void error(Object o,  Throwable e) {
        if (backend == null) {
            if (AppGlobals.sIsDebuggable) {
                throw new RuntimeException(); // backend is not set
            }
        } else {
            // The empty message makes MessageFormatter return an empty string, so only the
            // separator line and the throwable's trace appear.
            LogPrinter.printLog(Log.ERROR, o.toString(), e, "","");
        }
    }
}
