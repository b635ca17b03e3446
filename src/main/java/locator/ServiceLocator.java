package locator;

import app.state.AppGlobals;
import bindings.ServiceBinder;

public class ServiceLocator {
    private static final ServiceBinder registry = new ServiceBinder();

    public static ServiceBinder registry() {
        return registry;
    }

    /**
     * Creates the service through its bound factory; null when none is bound.
     */
    public static <T> T get(Class<T> serviceClass) {
        ServiceRegistry.ServiceFactory factory = registry.factoryOf(serviceClass);
        if (factory == null) {
            return null;
        }
        return serviceClass.cast(factory.create(AppGlobals.sApplicationContext, registry));
    }
}
