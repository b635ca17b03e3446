/*
 * Pairs a platform name with an ad unit ID; the defaults are "applovin" and an empty ID, and
 * AdConfigData's generators overwrite both.
 */
package adconfig;

import app.TextBuilder;

public class AdRequest {
    public String adPlatfrom = "applovin";
    public String adUnitId = "";

    @Override
    public String toString() {
        return TextBuilder.start("AdRequest{adPlatfrom='").append(adPlatfrom).append('\'')
                .append(", adUnitId='").append(adUnitId).append('\'')
                .append('}')
                .toString();
    }

    public AdRequest() {

    }

}
