/*
 * Passes the callback only the watched ids among those invalidated, skipping empty overlaps.
 */
package z0

class ObserverWrapper(private val tableIds: Set<Int>, private val callback: (Set<Int>) -> Unit) {
    fun notifyByTableIds(invalidated: Set<Int>) {
        val hit = invalidated intersect tableIds
        if (hit.isNotEmpty()) callback(hit)
    }
}
