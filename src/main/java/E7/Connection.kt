package E7

import java.lang.ref.Reference
import java.net.Socket

/** A pooled connection on socket [e], idle since [o] (ns) once its allocations are gone. */
class Connection(val e: Socket) {
    var o = System.nanoTime()
    val allocations = ArrayList<Reference<*>>()
}
