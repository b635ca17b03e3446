/*
 * Carries the URIs that initSdk passes to initUris; the constructor takes main, log, then suffix.
 */
package com.belnofen.meowsdk.base;

public class SdkInitConfig {
    public String mainUri;
    public String uriSuffix;
    public String logUri;

    public SdkInitConfig(String mainUri, String logUri, String uriSuffix) {
        this.mainUri = mainUri;
        this.uriSuffix = uriSuffix;
        this.logUri = logUri;
    }
}
