package remoteconfig;

/**
 * Has no methods; RemoteConfigRegistry casts instances to AdConfigManager.ChangeListener.
 */
public interface ConfigChangeListener<T> {
}
