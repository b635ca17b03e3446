package com.belnofen.meowsdk;

/**
 * dummy
 */
@SuppressWarnings("unused")
public final class R {
	private R() {
	}
}
