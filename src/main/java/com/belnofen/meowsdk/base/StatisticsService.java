/*
 * Sends one analytics event to the platforms selected by a platform constant. The in-house
 * tracker, Firebase, Adjust and Facebook each get their own check. STATISTIC_PLATFORM_ALL matches
 * every check, and each other constant matches exactly one. Any unlisted value, such as 0, sends
 * nothing.
 */
package com.belnofen.meowsdk.base;

import analytics.AdjustTracker;

import tracking.OneTracker;

import facebook.FacebookEventLogger;

import app.analytics.FirebaseEventLogger;

import java.util.Map;

public class StatisticsService {
    public static final int STATISTIC_PLATFORM_ALL = 1;
    public static final int STATISTIC_PLATFORM_OURS = 2;
    public static final int STATISTIC_PLATFORM_FIREBASE = 3;
    public static final int STATISTIC_PLATFORM_ADJUST = 4;
    public static final int STATISTIC_PLATFORM_FACEBOOK = 5;

    public void send(int type, String event, String extType, Map<String, String> param) {
        send(type, event, extType, "app", param);
    }

    public void send(int type, String event, String extType, String sFrom, Map<String, String> param) {
        // This writes into the caller's map, so the map must be non-null and mutable. It is added
        // before any sending so that every selected platform gets s_from. It happens even when the
        // type selects no platform.
        param.put("s_from", sFrom);

        if (type == STATISTIC_PLATFORM_ALL || type == STATISTIC_PLATFORM_OURS) {
            OneTracker.track(event, extType, param);
        }

        if (type == STATISTIC_PLATFORM_ALL || type == STATISTIC_PLATFORM_FIREBASE) {
            FirebaseEventLogger.INSTANCE.logEvent(event, param);
        }

        if (type == STATISTIC_PLATFORM_ALL || type == STATISTIC_PLATFORM_ADJUST) {
            AdjustTracker.INSTANCE.track(event, param);
        }

        if (type == STATISTIC_PLATFORM_ALL || type == STATISTIC_PLATFORM_FACEBOOK) {
            FacebookEventLogger.INSTANCE.track(event, param);
        }
    }
}
