package m

import android.content.Context
import android.view.Menu
import android.widget.ActionMenuView

/** A menu that reports item changes to `a`; w() holds the reports until the matching v(). */
class l_2(context: Context, private val m: Menu = ActionMenuView(context).menu) : Menu by m {
    var a: Runnable? = null
    private var held = 0
    private var changed = false

    fun w() { held++ }

    fun v() {
        if (--held == 0 && changed) {
            changed = false
            a?.run()
        }
    }

    private fun <T> d(r: T): T {
        if (held > 0) changed = true else a?.run()
        return r
    }

    override fun add(t: CharSequence?) = d(m.add(t))
    override fun add(t: Int) = d(m.add(t))
    override fun add(g: Int, i: Int, o: Int, t: CharSequence?) = d(m.add(g, i, o, t))
    override fun add(g: Int, i: Int, o: Int, t: Int) = d(m.add(g, i, o, t))
    override fun removeItem(id: Int) = d(m.removeItem(id))
    override fun clear() = d(m.clear())
}
