/*
 * awaitReady switches to the main thread, without redispatching if it is already there, runs
 * ActivitySetup.setup there, and returns once setup returns.
 */
package billing

import android.app.Activity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import setup.ActivitySetup

/** Keeps the splash up until the app's one-time set-up (billing, ads) has run. */
class SplashViewModel {
    suspend fun awaitReady(activity: Activity) {
        withContext(Dispatchers.Main.immediate) {
            ActivitySetup.setup(activity)
        }
    }
}
