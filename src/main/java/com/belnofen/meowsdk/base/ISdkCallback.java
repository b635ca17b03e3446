/*
 * Marker interface with no methods, taken by initSdk.
 */
package com.belnofen.meowsdk.base;

public interface ISdkCallback {
}
