// Stand-in for the reader library's DirectionalViewpager: only the members this project calls.
package com.folioreader.ui.view

open class DirectionalViewpager {
    var currentItem = 0

    open fun t() {}

    companion object {
        fun a(pager: DirectionalViewpager) {}
    }
}
