package loader;

import adload.AdLoader;

/**
 * A ready platform adapter; it hands out a loader for an ad format tag.
 */
public interface AdLoader2 {
    AdLoader createAdLoader(String tag);
}
