/*
 * Adds nothing to AdLifecycleListener and keeps all of its inherited behavior.
 */
package compat;

import app.lifecycle.AdLifecycleListener;

public class CompatBaseModule extends AdLifecycleListener {
}
