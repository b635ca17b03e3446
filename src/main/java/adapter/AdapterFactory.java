/*
 * Builds a platform adapter for a context, giving it the listener that hears when init has
 * finished.
 */
package adapter;

import android.content.Context;

import loader.PlatformAdapter;

public interface AdapterFactory {
    PlatformAdapter createAdapter(Context context, AdLoadListener listener);
}
