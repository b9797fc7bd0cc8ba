// Stand-in for the reader library's FolioActivity: only the members this project calls.
package com.folioreader.ui.activity

import android.app.Activity

open class FolioActivity : Activity() {
    class Location(val cfi: String)

    class ReadPosition(val location: Location)

    /** The last read position. */
    var m: ReadPosition? = null

    open fun l() {}
}
