/*
 * Lifecycle listener whose close callback only writes an info log line.
 */
package facebook

import app.lifecycle.AdLifecycleListener
import logger.Logger

class FacebookModuleLoader : AdLifecycleListener() {
    override fun onClose() {
        Logger.info("FacebookModuleLoader", "afterAppCreate")
    }
}
