package M0

import android.content.Context
import android.view.View

/** A paging view: `s` is its scroll state (0 idle), p() lays the pages out again. */
class i_2(context: Context) : View(context) {
    var s = 0
        private set

    fun setScrollState(state: Int) { s = state }

    fun p() = requestLayout()
}
