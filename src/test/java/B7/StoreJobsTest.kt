/*
 * Checks the invalidation refresh (kind 99) against an in-memory SQLite database, and the error
 * logging of the JSON task (kind 22).
 */
package B7

import android.database.sqlite.SQLiteDatabase
import android.util.Log
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class StoreJobsTest {
    private val db = SQLiteDatabase.create(null)
    private val tracker = z0.InvalidationTracker(z0.Database(db))
    private val seen = mutableListOf<Set<Int>>()

    private fun flagged() = db.rawQuery("SELECT table_id FROM room_table_modification_log WHERE invalidated = 1", null)
        .use { it.count }

    private fun refresh() {
        // e marks a refresh as pending; a skipped refresh leaves it true.
        tracker.e.set(true)
        DispatchRunnable(tracker, 99).run()
    }

    private fun ready() {
        tracker.initialize()
        tracker.addObserver(setOf(1, 2)) { seen += it }
        tracker.addObserver(setOf(2)) { seen += it }
        // Rows 1, 2 and 3 get invalidated = id % 2, that is 1, 0 and 1, so tables 1 and 3 are
        // flagged.
        for (id in 1..3) db.execSQL("INSERT INTO room_table_modification_log VALUES(?, ?)", arrayOf(id, id % 2))
    }

    @Test
    fun refreshNotifiesAndClears() {
        ready()
        refresh()
        // Only the {1, 2} observer overlaps flagged {1, 3}, getting {1}; the {2} observer and
        // table 3 get nothing.
        assertEquals(listOf(setOf(1)), seen)
        assertEquals(0, flagged())
    }

    @Test
    fun refreshSkippedWhenNotReadyOrInTransaction() {
        // Before initialize, g is null, so a() is false and the refresh is skipped.
        refresh()
        assertEquals(true, tracker.e.get())
        ready()
        db.beginTransaction()
        refresh()
        db.endTransaction()
        assertEquals(2, flagged())
        assertEquals(emptyList<Set<Int>>(), seen)
    }

    @Test
    fun closedDatabaseLogged() {
        ready()
        db.close()
        refresh()
        assertEquals(Log.ERROR, ShadowLog.getLogsForTag("ROOM").single().type)
        assertEquals(emptyList<Set<Int>>(), seen)
    }

    private fun tasks(json: String): Int {
        DispatchRunnable(r5.j(json, Any()), 22).run()
        // ShadowLog keeps every log within a test, so each bad input raises this cumulative count
        // by one.
        return ShadowLog.getLogsForTag("Task").count { it.type == Log.ERROR }
    }

    @Test
    fun jsonReadOrTaskStarted() {
        assertEquals(0, tasks("""[{"id": 1}]"""))
        assertEquals(1, tasks("[1]"))
        assertEquals(2, tasks("oops"))
    }
}
