package W

import android.widget.ListView

// DispatchRunnable(this, 3) auto-scrolls list q one frame while o is set.
class AutoScrollHelper(val q: ListView) {
    val a = Ramp()
    val c = q
    var o = false
    var m = false
    var n = false

    fun e() = a.d != 0f && q.canScrollList(if (a.d > 0) 1 else -1)
}

class Ramp {
    var e = 0L
    var f = 0L
    var g = 0L
    var h = 0f
    var i = 0
    var d = 0f

    // Rises from start e to 0.5 (full speed d px/ms) in 500 ms; after end g, goes from h to 1 in i ms.
    fun a(now: Long) = if (g < 0 || now < g) 0.5f * ((now - e) / 500f).coerceIn(0f, 1f)
        else h + (1 - h) * ((now - g) / i.toFloat()).coerceIn(0f, 1f)
}
