/*
 * Adds nothing to AdLifecycleListener and keeps all of its inherited behavior.
 */
package basemodule;

import app.lifecycle.AdLifecycleListener;

public class AdsBaseModule extends AdLifecycleListener {
}
