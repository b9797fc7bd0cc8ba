package M0

import android.content.Context
import android.view.View

/** A paging view: [scrollState] is 0 when idle, p() lays the pages out again. */
class i_2(context: Context) : View(context) {
    var scrollState = 0
        private set

    fun setScrollState(state: Int) { scrollState = state }

    fun p() = requestLayout()
}
