/*
 * Initializes Firebase and turns on Crashlytics collection when the lifecycle listener's onClose
 * callback fires, logging and swallowing any failure.
 */
package app.analytics

import app.lifecycle.AdLifecycleListener
import app.state.AppGlobals
import com.google.firebase.FirebaseApp
import com.google.firebase.crashlytics.FirebaseCrashlytics
import logger.Logger

class FirebaseCrashInitializer : AdLifecycleListener() {

    override fun onClose() {
        try {
            // Needs the application context set beforehand; a null context throws here, and the
            // catch below logs it.
            FirebaseApp.initializeApp(AppGlobals.sApplicationContext!!)
            FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true)
        } catch (e: Throwable) {
            e.printStackTrace()
            Logger.info("base_exception", "firebase init fail ,msg:" + e.message + ",localmsg:" + e.localizedMessage)
        }
    }
}
