package url;

import app.config2.AppConfig;

public class UrlMatcher {
    /**
     * True for the SDK's own server: URLs under the main or the log URI.
     */
    public static boolean matches(String url) {
        return url != null && (url.startsWith(AppConfig.ServerUris.MAIN_URI) || url.startsWith(AppConfig.ServerUris.MAIN_LOG_URI));
    }
}
