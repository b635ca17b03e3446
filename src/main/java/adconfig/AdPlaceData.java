/*
 * Describes one ad place: an id, a format name and the requests to make for it; toString wraps
 * both strings in single quotes.
 */
package adconfig;

import java.util.ArrayList;
import java.util.List;

import app.TextBuilder;

public class AdPlaceData {

    public String placeId = "ad_inters_one";

    public String adFormat = "inters";

    /**
     * AdConfigData replaces this empty list with one that holds a single AdRequest.
     */
    public List<AdRequest> adRequests = new ArrayList<>();

    @Override
    public String toString() {
        return TextBuilder.start("AdPlaceData{placeId='").append(placeId).append('\'')
                .append(", adFormat='").append(adFormat).append('\'')
                .append(", adRequests=").append(adRequests)
                .append('}')
                .toString();
    }

    public AdPlaceData() {

    }

}
