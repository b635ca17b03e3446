package ads;

/**
 * An ad without a reward, such as an interstitial.
 */
public abstract class BaseAd extends AdResult {
    public BaseAd(String platform, String unitId, String placementId, String format) {
        super(platform, unitId, placementId, format);
    }
}
