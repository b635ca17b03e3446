/*
 * Holds one config registration: its section and function keys, a callback or listener, and the
 * parsed data.
 */
package configstore;

import remoteconfig.ConfigCallback;
import remoteconfig.ConfigChangeListener;

public class ConfigRequest<T> {
    public String section;
    public String function;
    public ConfigCallback<T> callback;
    public T data;
    public ConfigChangeListener<T> listener;

    public ConfigRequest() {
    }
}
