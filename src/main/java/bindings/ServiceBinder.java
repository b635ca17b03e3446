package bindings;

import java.util.HashMap;
import java.util.Map;

import locator.ServiceRegistry;

/**
 * Keeps one factory per service class; a later bind replaces an earlier one.
 */
public class ServiceBinder implements ServiceRegistry {
    public final Map<Class<?>, ServiceFactory> factories = new HashMap<>();

    public synchronized void bind(Class<?> serviceClass, ServiceFactory factory) {
        factories.put(serviceClass, factory);
    }

    public synchronized ServiceFactory factoryOf(Class<?> serviceClass) {
        return factories.get(serviceClass);
    }
}
