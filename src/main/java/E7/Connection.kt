package E7

import java.lang.ref.Reference
import java.net.Socket

/** A pooled connection on [socket], idle since [idleAtNanos] once its allocations are gone. */
class Connection(val socket: Socket) {
    var idleAtNanos = System.nanoTime()
    val allocations = ArrayList<Reference<*>>()
}
