/*
 * Holds one AdResult in a private field that is set by the constructor.
 */
package com.belnofen.meowsdk.base.ad;

import ads.AdResult;

public class OneAd{
    private AdResult ad;

    public OneAd(AdResult adResult){
        this.ad = adResult;
    }
}
