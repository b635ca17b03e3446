/*
 * Empty interface with no methods.
 */
package listeners;

public interface LifecycleCallbacks {
}
