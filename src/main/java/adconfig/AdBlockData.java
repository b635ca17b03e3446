/*
 * Holds one integer setting, interFGAdTimeGap, defaulting to 30, and spells it out in toString.
 */
package adconfig;

import app.TextBuilder;

public class AdBlockData {
    public int interFGAdTimeGap = 30;

    @Override
    public String toString() {
        return TextBuilder.start("AdBlockData{interFGAdTimeGap=")
                .append(interFGAdTimeGap)
                .append('}')
                .toString();
    }
}
