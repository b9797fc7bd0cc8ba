// Stand-in for Material's SwipeDismissBehavior: only the members this project calls.
package com.google.android.material.behavior

import android.view.View

open class SwipeDismissBehavior<V : View> {
    /** Settles the captured view towards finalLeft. */
    class DragHelper(private val view: View, private val finalLeft: Int) {
        fun continueSettling(): Boolean {
            view.offsetLeftAndRight(Integer.signum(finalLeft - view.left))
            return view.left != finalLeft
        }
    }

    @JvmField
    var a: DragHelper? = null
}
