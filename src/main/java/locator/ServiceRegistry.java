/*
 * Registry contract whose factories build a service from a context and the registry itself.
 */
package locator;

import android.content.Context;

public interface ServiceRegistry {
    interface ServiceFactory {
        Object create(Context context, ServiceRegistry registry);
    }
}
