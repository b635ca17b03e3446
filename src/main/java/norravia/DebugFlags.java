package norravia;

import app.state.AppGlobals;

/**
 * Holds no state; Logger only checks that an instance has been set.
 */
public class DebugFlags {
    public DebugFlags() {
        boolean debuggable = AppGlobals.sIsDebuggable;
    }
}
