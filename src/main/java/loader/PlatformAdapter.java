package loader;

import adload.AdLoader;

/**
 * A ready platform adapter; it hands out a loader for an ad format tag.
 */
public interface PlatformAdapter {
    AdLoader createAdLoader(String tag);
}
