package ads;

/**
 * An ad that rewards the user once watched.
 */
public abstract class BaseRewardAd extends AdResult {
    public BaseRewardAd(String platform, String unitId, String placementId, String format) {
        super(platform, unitId, placementId, format);
    }
}
