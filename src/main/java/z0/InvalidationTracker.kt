package z0

import java.util.concurrent.atomic.AtomicBoolean

// Room-style invalidation tracker: initialize() creates its log table and the flag-clearing statement g, making it ready.
class InvalidationTracker(val a: Database) {
    val e = AtomicBoolean()
    var g: E0.Statement? = null
    val i = LinkedHashMap<(Set<Int>) -> Unit, ObserverWrapper>()

    fun a() = g != null

    fun initialize() {
        val db = a.h().q().db
        db.execSQL("CREATE TEMP TABLE IF NOT EXISTS room_table_modification_log (table_id INTEGER PRIMARY KEY, invalidated INTEGER NOT NULL DEFAULT 0)")
        g = E0.Statement(db.compileStatement("UPDATE room_table_modification_log SET invalidated = 0 WHERE invalidated = 1"))
    }

    fun addObserver(tableIds: Set<Int>, callback: (Set<Int>) -> Unit) {
        synchronized(i) { i[callback] = ObserverWrapper(tableIds, callback) }
    }
}
