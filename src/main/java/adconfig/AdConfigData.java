/*
 * Builds the ad placement setup that stays in use unless a remote configuration replaces it. The
 * constructor picks one of two generators by AppGlobals.sIsDebuggable: the debug one reads unit
 * IDs from AppConfig.SecondaryAdIds, the release one from AppConfig.PrimaryAdIds. Each generator
 * appends three interstitial and three rewarded places, each wrapping a single AdRequest, then
 * adds one AdPlatform entry and logs the result. Both generators produce the same placeIds, so
 * code that looks places up by id behaves the same in either build.
 */
package adconfig;

import java.util.ArrayList;
import java.util.List;

import app.TextBuilder;
import app.config2.AppConfig;
import app.state.AppGlobals;
import logger.Logger;

public class AdConfigData {
    public static final String TAG = "AdConfigData";
    /**
     * Interstitial places are appended to interData.places and rewarded ones to rewardData.places;
     * the format strings here match the adFormat set on each place below.
     */
    public AdFormatData interData = new AdFormatData(3, "inters", new ArrayList<>());
    public AdFormatData rewardData = new AdFormatData(3, "reward", new ArrayList<>());
    /**
     * The generators never touch it, so it keeps AdBlockData's defaults unless JSON replaces it.
     */
    public AdBlockData block = new AdBlockData();
    /**
     * Gets one entry per generator call; AdConfigManager only accepts a remote config whose list
     * here is non-empty.
     */
    public List<AdPlatform> platforms = new ArrayList<>();

    /**
     * Runs exactly one generator, so a new instance never mixes debug and release IDs.
     */
    public AdConfigData() {
        if (AppGlobals.sIsDebuggable) {
            generateDebugConfig();
        } else {
            generateReleaseConfig();
        }
    }

    /**
     * Appends rather than replaces: calling it again on the same instance adds a second set of
     * three places per format and a second AdPlatform.
     */
    public final void generateDebugConfig() {
        String platform = AppConfig.SecondaryAdIds.Platform;

        {
            // Each block makes its own list and objects, so no two places share an AdRequest or a
            // request list, and editing one place leaves the others alone.
            ArrayList<AdRequest> adRequests = new ArrayList<>();
            AdRequest adRequest = new AdRequest();
            adRequest.adPlatfrom = platform;
            adRequest.adUnitId = AppConfig.SecondaryAdIds.inters_unitId_1;
            adRequests.add(adRequest);

            AdPlaceData placeData = new AdPlaceData();
            placeData.adRequests = adRequests;
            placeData.adFormat = "inters";
            // Places are appended in suffix order, so within one call _1 lands in the list before
            // _2 and _3.
            placeData.placeId = "ad_inters_one_1";
            interData.places.add(placeData);
        }

        {
            ArrayList<AdRequest> adRequests = new ArrayList<>();
            AdRequest adRequest = new AdRequest();
            adRequest.adPlatfrom = platform;
            adRequest.adUnitId = AppConfig.SecondaryAdIds.inters_unitId_2;
            adRequests.add(adRequest);

            AdPlaceData placeData = new AdPlaceData();
            placeData.adRequests = adRequests;
            placeData.adFormat = "inters";
            placeData.placeId = "ad_inters_one_2";
            interData.places.add(placeData);
        }


        {
            ArrayList<AdRequest> adRequests = new ArrayList<>();
            AdRequest adRequest = new AdRequest();
            adRequest.adPlatfrom = platform;
            adRequest.adUnitId = AppConfig.SecondaryAdIds.inters_unitId_3;
            adRequests.add(adRequest);

            AdPlaceData placeData = new AdPlaceData();
            placeData.adRequests = adRequests;
            placeData.adFormat = "inters";
            placeData.placeId = "ad_inters_one_3";
            interData.places.add(placeData);
        }

        {
            // Rewarded places follow the same pattern but go into rewardData with adFormat
            // "reward"; the placeId prefix and the format must match the list the place is added
            // to.
            ArrayList<AdRequest> adRequests = new ArrayList<>();
            AdRequest adRequest = new AdRequest();
            adRequest.adPlatfrom = platform;
            adRequest.adUnitId = AppConfig.SecondaryAdIds.reward_unitId_1;
            adRequests.add(adRequest);

            AdPlaceData placeData = new AdPlaceData();
            placeData.adRequests = adRequests;
            placeData.adFormat = "reward";
            placeData.placeId = "ad_reward_one_1";
            rewardData.places.add(placeData);
        }

        {
            ArrayList<AdRequest> adRequests = new ArrayList<>();
            AdRequest adRequest = new AdRequest();
            adRequest.adPlatfrom = platform;
            adRequest.adUnitId = AppConfig.SecondaryAdIds.reward_unitId_2;
            adRequests.add(adRequest);

            AdPlaceData placeData = new AdPlaceData();
            placeData.adRequests = adRequests;
            placeData.adFormat = "reward";
            placeData.placeId = "ad_reward_one_2";
            rewardData.places.add(placeData);
        }

        {
            ArrayList<AdRequest> adRequests = new ArrayList<>();
            AdRequest adRequest = new AdRequest();
            adRequest.adPlatfrom = platform;
            adRequest.adUnitId = AppConfig.SecondaryAdIds.reward_unitId_3;
            adRequests.add(adRequest);

            AdPlaceData placeData = new AdPlaceData();
            placeData.adRequests = adRequests;
            placeData.adFormat = "reward";
            placeData.placeId = "ad_reward_one_3";
            rewardData.places.add(placeData);
        }

        // The platform entry uses the same Platform constant as every AdRequest above, so the
        // requests and the platform list agree.
        this.platforms.add(new AdPlatform(AppConfig.SecondaryAdIds.Platform,
                AppConfig.SecondaryAdIds.APP_ID,
                AppConfig.SecondaryAdIds.SUB_APP_ID));

        // Logs the two format objects and the debug flag; block and platforms are not part of this
        // message.
        Logger.info(TAG, "generateAdInfo,interData:%s,rewardData:%s,isdebug:%s", interData, rewardData, AppGlobals.sIsDebuggable);
    }


    /**
     * Reads AppConfig.PrimaryAdIds instead of SecondaryAdIds and appends in the same way, so
     * repeated calls duplicate places here too.
     */
    public final void generateReleaseConfig() {
        String platform = AppConfig.PrimaryAdIds.Platform;

        {
            // Same per-place rules as the debug generator: a fresh list and fresh objects per
            // block, appended in suffix order, one AdRequest per place.
            ArrayList<AdRequest> adRequests = new ArrayList<>();
            AdRequest adRequest = new AdRequest();
            adRequest.adPlatfrom = platform;
            adRequest.adUnitId = AppConfig.PrimaryAdIds.inters_unitId_1;
            adRequests.add(adRequest);

            AdPlaceData placeData = new AdPlaceData();
            placeData.adRequests = adRequests;
            placeData.adFormat = "inters";
            placeData.placeId = "ad_inters_one_1";
            interData.places.add(placeData);
        }

        {
            ArrayList<AdRequest> adRequests = new ArrayList<>();
            AdRequest adRequest = new AdRequest();
            adRequest.adPlatfrom = platform;
            adRequest.adUnitId = AppConfig.PrimaryAdIds.inters_unitId_2;
            adRequests.add(adRequest);

            AdPlaceData placeData = new AdPlaceData();
            placeData.adRequests = adRequests;
            placeData.adFormat = "inters";
            placeData.placeId = "ad_inters_one_2";
            interData.places.add(placeData);
        }


        {
            ArrayList<AdRequest> adRequests = new ArrayList<>();
            AdRequest adRequest = new AdRequest();
            adRequest.adPlatfrom = platform;
            adRequest.adUnitId = AppConfig.PrimaryAdIds.inters_unitId_3;
            adRequests.add(adRequest);

            AdPlaceData placeData = new AdPlaceData();
            placeData.adRequests = adRequests;
            placeData.adFormat = "inters";
            placeData.placeId = "ad_inters_one_3";
            interData.places.add(placeData);
        }

        {
            // Rewarded places reuse the debug build's placeIds, so only the unit IDs differ
            // between builds.
            ArrayList<AdRequest> adRequests = new ArrayList<>();
            AdRequest adRequest = new AdRequest();
            adRequest.adPlatfrom = platform;
            adRequest.adUnitId = AppConfig.PrimaryAdIds.reward_unitId_1;
            adRequests.add(adRequest);

            AdPlaceData placeData = new AdPlaceData();
            placeData.adRequests = adRequests;
            placeData.adFormat = "reward";
            placeData.placeId = "ad_reward_one_1";
            rewardData.places.add(placeData);
        }

        {
            ArrayList<AdRequest> adRequests = new ArrayList<>();
            AdRequest adRequest = new AdRequest();
            adRequest.adPlatfrom = platform;
            adRequest.adUnitId = AppConfig.PrimaryAdIds.reward_unitId_2;
            adRequests.add(adRequest);

            AdPlaceData placeData = new AdPlaceData();
            placeData.adRequests = adRequests;
            placeData.adFormat = "reward";
            placeData.placeId = "ad_reward_one_2";
            rewardData.places.add(placeData);
        }

        {
            ArrayList<AdRequest> adRequests = new ArrayList<>();
            AdRequest adRequest = new AdRequest();
            adRequest.adPlatfrom = platform;
            adRequest.adUnitId = AppConfig.PrimaryAdIds.reward_unitId_3;
            adRequests.add(adRequest);

            AdPlaceData placeData = new AdPlaceData();
            placeData.adRequests = adRequests;
            placeData.adFormat = "reward";
            placeData.placeId = "ad_reward_one_3";
            rewardData.places.add(placeData);
        }

        // One platform entry built from the same PrimaryAdIds constants as the requests above.
        this.platforms.add(new AdPlatform(AppConfig.PrimaryAdIds.Platform,
                AppConfig.PrimaryAdIds.APP_ID,
                AppConfig.PrimaryAdIds.SUB_APP_ID));

        // Same message format as the debug generator; the isdebug value shows which branch the
        // constructor took.
        Logger.info(TAG, "generateAdInfo,interData:%s,rewardData:%s,isdebug:%s", interData, rewardData, AppGlobals.sIsDebuggable);
    }

    /**
     * Nested values are appended through their own toString; AdPlatform has no override, so each
     * platform prints in Object's default class-and-hash form.
     */
    @Override
    public String toString() {
        return TextBuilder.start("AdConfigData{interData=").append(interData)
                .append(", rewardData=").append(rewardData)
                .append(", block=").append(block)
                .append(", platforms=").append(platforms)
                .append('}')
                .toString();
    }
}
