package remoteconfig;

/**
 * Has no methods; RemoteConfigRegistry casts instances to AdConfigManager.ConfigListener.
 */
public interface ConfigChangeListener<T> {
}
