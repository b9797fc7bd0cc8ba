package z0

class e_2(private val tableIds: Set<Int>, private val callback: (Set<Int>) -> Unit) {
    fun a(invalidated: Set<Int>) {
        val hit = invalidated intersect tableIds
        if (hit.isNotEmpty()) callback(hit)
    }
}
