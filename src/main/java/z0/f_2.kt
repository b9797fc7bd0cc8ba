package z0

import java.util.concurrent.atomic.AtomicBoolean

// Room-style invalidation tracker: b() creates its log table and the flag-clearing statement g, making it ready.
class f_2(val a: Database) {
    val e = AtomicBoolean()
    var g: E0.j? = null
    val i = LinkedHashMap<(Set<Int>) -> Unit, e_2>()

    fun a() = g != null

    fun b() {
        val db = a.h().q().a
        db.execSQL("CREATE TEMP TABLE IF NOT EXISTS room_table_modification_log (table_id INTEGER PRIMARY KEY, invalidated INTEGER NOT NULL DEFAULT 0)")
        g = E0.j(db.compileStatement("UPDATE room_table_modification_log SET invalidated = 0 WHERE invalidated = 1"))
    }

    fun c(tableIds: Set<Int>, callback: (Set<Int>) -> Unit) {
        synchronized(i) { i[callback] = e_2(tableIds, callback) }
    }
}
