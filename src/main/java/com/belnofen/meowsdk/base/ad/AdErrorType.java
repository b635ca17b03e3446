/*
 * Error codes for onShowError; MeowAdService itself reports only SHOW_ERROR_NO_AD.
 */
package com.belnofen.meowsdk.base.ad;

public class AdErrorType {
    public static final int SHOW_ERROR_BY_BLOCK = 1000;
    public static final int SHOW_ERROR_NO_AD = 1001;
}
