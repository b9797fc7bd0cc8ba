/*
 * Holds one callback that receives an activity to act on.
 */
package enrollment

import android.app.Activity

class ActivityTracker(val callback: Callback) {
    fun interface Callback {
        fun onActivity(activity: Activity)
    }
}
