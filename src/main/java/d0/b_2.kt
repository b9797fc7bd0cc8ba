/*
 * Logs a message and throwable at error priority under a tag.
 */
package d0

import android.util.Log

object b_2 {
    fun i(tag: String, msg: String, throwable: Throwable) {
        Log.e(tag, msg, throwable)
    }
}
