package B7

import java.util.ArrayDeque

/** Pools connections: at most [a] idle ones, each kept idle [b] ns at most. */
class ConnectionPool(val a: Int, val b: Long) {
    val d = ArrayDeque<E7.Connection>()
    var f = false

    /** Drops the connection's allocations whose owner is gone and counts the rest. */
    fun a(connection: E7.Connection, now: Long): Int {
        val refs = connection.allocations
        // A connection whose last owner vanished unreleased is evictable on this pass.
        if (refs.removeAll { it.get() == null } && refs.isEmpty()) connection.idleAtNanos = now - b
        return refs.size
    }
}
