/*
 * Forwards every Menu call to m by delegation; only the add overloads, removeItem and clear report
 * to onItemsChanged, and a nesting count decides whether a report fires now or waits.
 */
package m

import android.content.Context
import android.view.Menu
import android.widget.ActionMenuView

/**
 * A menu that reports item changes to [onItemsChanged]; [stopDispatchingItemsChanged] holds the
 * reports until the matching [startDispatchingItemsChanged].
 */
class MenuBuilder(context: Context, private val m: Menu = ActionMenuView(context).menu) : Menu by m {
    var onItemsChanged: Runnable? = null
    private var held = 0
    private var changed = false

    fun stopDispatchingItemsChanged() { held++ }

    fun startDispatchingItemsChanged() {
        // Only the start that brings the count back to zero flushes, and it fires once however
        // many changes were held.
        if (--held == 0 && changed) {
            changed = false
            onItemsChanged?.run()
        }
    }

    private fun <T> dispatchChange(r: T): T {
        // Passes the wrapped call's result through, so each override keeps its Menu return value.
        if (held > 0) changed = true else onItemsChanged?.run()
        return r
    }

    override fun add(t: CharSequence?) = dispatchChange(m.add(t))
    override fun add(t: Int) = dispatchChange(m.add(t))
    override fun add(g: Int, i: Int, o: Int, t: CharSequence?) = dispatchChange(m.add(g, i, o, t))
    override fun add(g: Int, i: Int, o: Int, t: Int) = dispatchChange(m.add(g, i, o, t))
    override fun removeItem(id: Int) = dispatchChange(m.removeItem(id))
    override fun clear() = dispatchChange(m.clear())
}
