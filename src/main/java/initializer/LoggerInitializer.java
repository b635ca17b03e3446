/*
 * Its constructor installs a DebugFlags backend in Logger, which Logger needs before any output.
 */
package initializer;

import app.lifecycle.AdLifecycleListener;
import norravia.DebugFlags;
import logger.Logger;

public class LoggerInitializer extends AdLifecycleListener {
    public LoggerInitializer() {
        Logger.setBackend(new DebugFlags());
    }
}
