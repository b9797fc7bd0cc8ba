/*
 * Registers as application lifecycle callbacks but reacts only to activity destruction; every
 * other callback does nothing.
 */
package recreate

import android.app.Activity
import android.app.Application
import android.os.Bundle

/** Watches the target activity and lets it go once it is destroyed. */
class ActivityCallbacks : Application.ActivityLifecycleCallbacks {
    var target: Any? = null

    override fun onActivityDestroyed(activity: Activity) {
        // Compares by identity, so only that exact instance clears target; another activity of the
        // same class leaves it set.
        if (activity === target) target = null
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
}
