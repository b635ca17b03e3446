// Stand-in for Firebase (not served): logs that it was initialised.
package com.google.firebase;

import android.content.Context;
import android.util.Log;

public class FirebaseApp {
    public static FirebaseApp initializeApp(Context context) {
        Log.i("FirebaseApp", "initialized");
        return new FirebaseApp();
    }
}
