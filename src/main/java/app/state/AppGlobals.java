/*
 * Process-wide static state: startup timing marks, the application context, package and process
 * names, debug and process flags, foreground status and one lifecycle listener. The timing fields
 * stay -1 until recorded.
 */
package app.state;

import android.content.Context;

public class AppGlobals {
    // 程序打开-主进程AppOnCreate耗时
    public static long sAppOncreateTime = -1;
    public static long sAppOncreateEndTime = -1;
    // 程序打开-主进程开始耗时，包括主进程AppOnCreate耗时
    public static long sProcessStartConsumeTime = -1;
    // 程序打开-主进程Activity显示耗时
    public static long sMainActivityStartTime = -1;
    public static Context sApplicationContext;
    public static String sPackageName;
    public static String sCurProcessName;
    public static boolean sIsDebuggable;
    public static boolean sIsMainProcess;
    public static boolean sIsActivityStarted;
    public static boolean sIsAppInBackground;
    public static AppLifecycleListener listener;

    /**
     * Replaces any earlier listener, so only one is held at a time.
     */
    public static void setListener(AppLifecycleListener l) {
        listener = l;
    }
}
