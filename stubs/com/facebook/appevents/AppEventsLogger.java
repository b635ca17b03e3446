// Stand-in for the Facebook SDK (served only as an Android archive): logs each event and purchase.
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.math.BigDecimal;
import java.util.Currency;

public class AppEventsLogger {
    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName, Bundle parameters) {
        Log.i("AppEventsLogger", "logEvent:" + eventName + "," + parameters);
    }

    public void logPurchase(BigDecimal amount, Currency currency, Bundle parameters) {
        Log.i("AppEventsLogger", "logPurchase:" + amount + " " + currency + "," + parameters);
    }
}
