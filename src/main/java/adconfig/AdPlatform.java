/*
 * Groups a platform name with its app ID and sub-app ID, assigned by the constructor.
 */
package adconfig;

public class AdPlatform {
    public AdPlatform(String platform, String appId, String subAppId) {
        this.platform = platform;
        this.appid = appId;
        this.subAppId = subAppId;
    }

    public String platform;
    public String appid;
    public String subAppId;
}
