package I1

import java.util.ArrayDeque

/** Runs its waiting requests [c] one at a time; [d] is the running one. */
class d_2 {
    val c = ArrayDeque<j3.a_2>()
    var d: j3.a_2? = null

    fun f() {
        d = c.poll()
        d?.b()
    }
}
