/*
 * Makes drawableStateChanged public so code outside the view can refresh its drawable state.
 */
package n

import android.content.Context
import android.view.View

class w0_2(context: Context) : View(context) {
    /** A pending hover-state update. */
    var l: Runnable? = null

    public override fun drawableStateChanged() = super.drawableStateChanged()
}
